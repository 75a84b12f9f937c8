package com.app;

public final class DeepLinks {

   /**
    * The id is appended as is, without encoding.
    */
   public static String conversationLink(String conversationId) {
      StringBuilder link = new StringBuilder("bbmpim://conversation/");
      return link.append(conversationId).toString();
   }

   // Takes the part after the last '/' up to the next '_' as the group id.
   public static String groupLink(String uri) {
      int slashIndex = uri.lastIndexOf("/");
      // The uri must contain '_' after its last '/'. Otherwise underscoreIndex is -1 and substring
      // throws. For example, "x/g/123_a" gives "123".
      int underscoreIndex = uri.indexOf("_", slashIndex);
      StringBuilder link = new StringBuilder("bbgpim://group/");
      String groupId = uri.substring(slashIndex + 1, underscoreIndex);
      return link.append(groupId).toString();
   }
}
