package com.qf365.palmcity00086.db;

/**
 * The parameter type of the open helpers' savePerson, which stores nothing.
 */
public class Person {
}
