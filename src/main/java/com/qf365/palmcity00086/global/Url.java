package com.qf365.palmcity00086.global;

/**
 * Every address is built once, when the class loads, so giving domainUrl a new value afterwards
 * does not change the other URLs.
 */
public class Url {
	public static String domainUrl="http://api.palmcity.example/zszg/";
	public static String getHomePageListUrl = domainUrl + "getHomePageList.do";
	public static String getAllChannelUrl = domainUrl + "getAllChannel.do";
	public static String addChannelUrl = domainUrl + "addChannel.do";
	public static String clientID= "164";
	public static String getVersionUrl = domainUrl + "getVersion.do";
}
