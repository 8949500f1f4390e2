/*
 * Gson fills these private fields by reflection from the matching JSON keys, and a missing key
 * leaves its field null.
 */
package com.app.ip;

/**
 * The IP service's JSON answer, as Gson reads it.
 */
public class IPRespons {

  private String ip;
  private String hostname;
  private String proxy;

  public String getIp() {
    return ip;
  }

  public String getHostname() {
    return hostname;
  }

  public String getProxy() {
    return proxy;
  }
}
