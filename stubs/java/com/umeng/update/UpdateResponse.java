// Stand-in for the Umeng update SDK (not served): the result of an update check; path is the URL the
// new package is downloaded from.
package com.umeng.update;

public class UpdateResponse {

    public String path;
}
