/*
 * Turns the JSON text of a push message into the fields that describe a notification: title, body,
 * summary, extra lines, deep link, action buttons, image and sound. The four-argument constructor
 * stores the identifiers and raw strings, then calls parseMessageData on the operable data.
 * Parsing only reads the object under the "push" key and fills the fields as it goes. The nested
 * Button type holds one action button each. The no-argument constructor leaves everything unset
 * for callers that fill the fields through the setters.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

class ModelPushMessage {

    private int notificationId;
    private String metaData, operableData;

    private String title;
    private String message;
    private String summary;
    private ArrayList<String> lines;
    private String deepLink;
    private ArrayList<Button> buttons;
    private String imageUrl;
    private Uri soundUri;

    public ModelPushMessage() {

        // The lists are created here so that parsing can append to them without null checks, and
        // so an unparsed message still returns empty lists rather than null.
        this.lines = new ArrayList<String>();
        this.buttons = new ArrayList<Button>();
    }

    /**
     * metaData is only stored, and only operableData is parsed, so a message whose data fails to
     * parse still keeps its id and both raw strings.
     */
    public ModelPushMessage(Context context, int notificationId, String metaData, String operableData) {

        this.notificationId = notificationId;
        this.metaData = metaData;
        this.operableData = operableData;

        this.lines = new ArrayList<String>();
        this.buttons = new ArrayList<Button>();

        // Runs after the lists exist, because parsing adds to them.
        this.parseMessageData(context, operableData);
    }

    //Getters & Setters:-

    public int getNotificationId() {

        return notificationId;
    }

    public void setNotificationId(int notificationId) {

        this.notificationId = notificationId;
    }

    public String getMetaData() {

        return metaData;
    }

    public void setMetaData(String metaData) {

        this.metaData = metaData;
    }

    public String getOperableData() {

        return operableData;
    }

    public void setOperableData(String operableData) {

        this.operableData = operableData;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getMessage() {

        return message;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public String getSummary() {

        return summary;
    }

    public void setSummary(String summary) {

        this.summary = summary;
    }

    /**
     * Returns the live list, so anything a caller adds or removes changes this message.
     */
    public ArrayList<String> getLines() {

        return lines;
    }

    public void setLines(ArrayList<String> lines) {

        this.lines = lines;
    }

    public String getDeepLink() {

        return deepLink;
    }

    public void setDeepLink(String deepLink) {

        this.deepLink = deepLink;
    }

    public ArrayList<Button> getButtons() {

        return buttons;
    }

    public void setButtons(ArrayList<Button> buttons) {

        this.buttons = buttons;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public Uri getSoundUri() {

        return soundUri;
    }

    public void setSoundUri(Uri soundUri) {

        this.soundUri = soundUri;
    }

    /**
     * Expects text shaped like {"push": {...}} and returns nothing, because its results go
     * straight into this object's fields. Lines and buttons are appended to what is already there,
     * so parsing a second time adds duplicates. Any exception, such as a value of the wrong type
     * failing its cast, ends parsing at once: fields set before that point keep their values, and
     * later ones stay unset.
     */
    public void parseMessageData(Context context, String messageData) {

        try {

            Map<String, Object> mapRoot;
            mapRoot = UtilsJSON.jsonObjectStringToMap(messageData);

            // With no "push" entry, or an empty one, no field is set, not even the fallback title
            // or the default sound.
            if (UtilsGeneral.isDataExists(mapRoot, "push")) {

                Map<String, Object> mapPush = (Map) mapRoot.get("push");

                if (!UtilsGeneral.isEmpty(mapPush)) {

                    // An empty or missing title falls back to the application's label, so a parsed
                    // message always has a title.
                    if (mapPush.containsKey("title") && !TextUtils.isEmpty((String) mapPush.get("title")))
                        this.title = (String) mapPush.get("title");
                    else
                        this.title = UtilsData.getApplicationLabel(context);

                    if (mapPush.containsKey("message") && !TextUtils.isEmpty((String) mapPush.get("message")))
                        this.message = (String) mapPush.get("message");

                    if (mapPush.containsKey("summary") && !TextUtils.isEmpty((String) mapPush.get("summary")))
                        this.summary = (String) mapPush.get("summary");

                    // Blank entries are dropped, so a lines array of ["a", "", "b"] leaves lines
                    // holding ["a", "b"].
                    if (mapPush.containsKey("lines")) {

                        ArrayList<String> arrLines = (ArrayList<String>) mapPush.get("lines");

                        if (!UtilsGeneral.isEmpty(arrLines)) {

                            for (String line : arrLines) {

                                if (!TextUtils.isEmpty(line))
                                    this.lines.add(line);
                            }
                        }
                    }

                    if (mapPush.containsKey("deep_link") && !TextUtils.isEmpty((String) mapPush.get("deep_link")))
                        this.deepLink = (String) mapPush.get("deep_link");

                    if (mapPush.containsKey("buttons")) {

                        // Each button must be a JSON object, and the cast to a map fails
                        // otherwise.
                        ArrayList<Map<String, Object>> arrButton = (ArrayList<Map<String, Object>>) mapPush.get("buttons");

                        if (!UtilsGeneral.isEmpty(arrButton)) {

                            for (Map<String, Object> button : arrButton) {

                                // A button without a non-empty title is skipped, but the buttons
                                // after it are still read.
                                if (!UtilsGeneral.isEmpty(button) && button.containsKey("title") && !TextUtils.isEmpty((String) button.get("title"))) {

                                    Button btnModel = new Button();

                                    btnModel.setTitle((String) button.get("title"));

                                    // Inside a button the link key is "deeplink", while at message
                                    // level it is "deep_link".
                                    if (button.containsKey("deeplink") && !TextUtils.isEmpty((String) button.get("deeplink")))
                                        btnModel.setDeeplink((String) button.get("deeplink"));

                                    if (button.containsKey("action_icon") && !TextUtils.isEmpty((String) button.get("action_icon")))
                                        btnModel.setActionIcon((String) button.get("action_icon"));

                                    this.buttons.add(btnModel);
                                }
                            }
                        }
                    }

                    if (mapPush.containsKey("image_url") && !TextUtils.isEmpty((String) mapPush.get("image_url")))
                        this.imageUrl = (String) mapPush.get("image_url");

                    if (mapPush.containsKey("sound") && !TextUtils.isEmpty((String) mapPush.get("sound"))) {

                        int intResourceId = UtilsResources.getIdentifier(context, (String) mapPush.get("sound"), "raw");
                        this.soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + intResourceId);
                    }

                    else
                        this.soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }
        }

        catch (Exception ex) {

            // NO HANDLING NEEDED;
        }
    }

    /**
     * An inner class, not a static one, so each Button is tied to a ModelPushMessage instance.
     * Only titled buttons are created by parsing, and the link and icon may stay null.
     */
    class Button {

        private String title;
        private String deeplink;
        private String actionIcon;

        public Button() {

        }

        //Getters & Setters:-

        public String getTitle() {

            return title;
        }

        public void setTitle(String title) {

            this.title = title;
        }

        public String getDeeplink() {

            return deeplink;
        }

        public void setDeeplink(String deeplink) {

            this.deeplink = deeplink;
        }

        public String getActionIcon() {

            return actionIcon;
        }

        public void setActionIcon(String actionIcon) {

            this.actionIcon = actionIcon;
        }
    }
}
