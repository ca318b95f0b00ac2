/*
 * Holds the server base address as a mutable static field.
 */
package com.melveria.instantreply.rxhttp;

public class Url {

    public   static String baseUrl = "https://api.app-host.example";

}
