package com.qf365.palmcity00086.image;

/**
 * Image downloader held by LKListAdapter; the app loads its pictures through Volley, so no
 * member of it is used.
 */
public class ImageDownloader {
}
