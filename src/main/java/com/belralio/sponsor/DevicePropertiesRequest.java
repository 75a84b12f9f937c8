/*
 * Builds a deviceProperties event with no properties.
 */
package com.belralio.sponsor;

public final class DevicePropertiesRequest extends JsonEventBuilder {

   DevicePropertiesRequest() {
      super("deviceProperties");
   }
}
