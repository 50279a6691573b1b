/*
 * One named link entry filled by Gson from JSON; both fields default to empty strings and have no
 * setters.
 */
package com.project.free.gitup;

public class Quality  {
   String name  = "";
   String link  = "";

    public String getName() {
        return name;
    }
    public String getLink(){
        return link;
    }
}
