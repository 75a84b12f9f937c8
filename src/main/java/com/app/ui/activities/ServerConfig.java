/*
 * Serializable holder that reads server settings from a Properties object: a host, three ports and
 * a shunt flag. Each port getter parses its own key and falls back to a fixed default when the key
 * is missing or not an integer.
 */
package com.app.ui.activities;

import java.io.Serializable;
import java.util.Properties;

public final class ServerConfig implements Serializable {
   private Properties properties;

   public final String getHost() {
    return this.properties.getProperty("host");
   }

   public final int getPort() {
    String portString;
    portString = this.properties.getProperty("port");

    // Example: a port of "abc" or no key at all gives 2206, and "2300" gives 2300; no range check
    // is applied, so "-1" comes back as -1.
    int port = 2206;
    if (portString != null) {
        try {
            port = Integer.parseInt(portString);
        } catch (NumberFormatException ex) {
            // do nothing and use default port 2206
        }
    }

    return port;
   }

   public final int getGroupPort() {
    String portString;
    portString = this.properties.getProperty("groupPort");

    int port = 2207;
    if (portString != null) {
        try {
            port = Integer.parseInt(portString);
        } catch (NumberFormatException ex) {
            // do nothing and use default port 2207
        }
    }

    return port;
   }

   public final int getAdsPort() {
    String portString;
    portString = this.properties.getProperty("adsPort");

    int port = 2208;
    if (portString != null) {
        try {
            port = Integer.parseInt(portString);
        } catch (NumberFormatException ex) {
            // do nothing and use default port 2208
        }
    }

    return port;
   }

   public final boolean isShunt() {
    // parseBoolean gives true only for "true" in any letter case; a missing key or any other text
    // gives false.
    return Boolean.parseBoolean(this.properties.getProperty("shunt"));
   }
}
