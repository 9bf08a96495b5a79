/*
 * Holds six strings (title, link, image link, action, object and description), set once in the
 * constructor. The fields are package-private and have no accessors.
 */
package com.evvofen.android.internal.view;

public class FBGingerOpenGraphObject {
  String title;
  String url;
  String imageUrl;
  String action;
  String object;
  String description;

  public FBGingerOpenGraphObject(String aTitle, String aUrl, String aImage, String aAction, String aObject, String aDescription) {
    title = aTitle;
    url = aUrl;
    imageUrl = aImage;
    action = aAction;
    object = aObject;
    description = aDescription;
  }


}
