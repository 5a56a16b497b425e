/*
 * Holds the string keys the app uses to read fields from server JSON responses and to name request
 * parameters and the authorization header. Lookups by key are exact, so every value must match the
 * server's spelling character for character.
 */
package com.lorverio.aptutorials.apiHelper;

public class JsonFields {

    public final static String SUCCESS = "success";
    public final static String MESSAGE = "message";

    /**
     * Keys are case-sensitive: VIDEO is "Video" while VIDEO_SUB_CATEGORY is "video", so the two
     * read different fields.
     */
    public final static String CATEGORY = "Category";
    public final static String SUBCATEGORY = "subcategory";
    public final static String PAGE_ARRAY = "Page";
    public final static String VIDEO = "Video";
    public final static String VIDEO_SUB_CATEGORY = "video";
    public final static String SLIDER = "Slider";

    public final static String CATEGORY_ID = "category_id";
    public final static String CATEGORY_NAME = "category_name";
    public final static String CATEGORY_IMAGE = "category_image";
    /**
     * CATEGORY_COUNT and COUNT below share the value "count", and VIDEOID and VIDEO_ID share
     * "video_id", so either constant of a pair reads the same field.
     */
    public final static String CATEGORY_COUNT = "count";

    /**
     * SUBCATEGORY_ID is "subcat_id" and SUBCAT_ID is "subcategory_id", so these are distinct keys
     * despite the similar names.
     */
    public final static String SUBCATEGORY_ID = "subcat_id";
    public final static String SUBCAT_TITLE = "subcategory_name";
    public final static String SUBCAT_ID = "subcategory_id";
    public final static String SUBCAT_IMAGE = "subcategory_image";
    public final static String SUBCATEGORY_COUNT = "counter";

    public final static String VIDEOID = "video_id";

    public final static String PAGE_CONTENT = "page_content";
    public final static String VIDEO_TITLE = "video_title";
    public final static String VIDEO_DESC = "video_desc";

    public final static String IMAGE_URL = "image_url";
    public final static String IMAGE_NAME = "image_name";

    public final static String VIDEO_URL = "video_url";
    public final static String DEFAULT = "default";
    public final static String COUNT = "count";
    public final static String PAGE_ID = "page_id";

    public final static String CURRENT_PAGE = "currentpage";

    /**
     * WebAuthorization uses this as the HTTP header name, not as a JSON field.
     */
    public final static String AUTHORIZATION_KEY = "Authorization";

    public final static String PAGE = "page";
    public final static String SEARCH = "search";

    public final static String EMAIL = "email";
    public final static String MOBILE_NUMBER = "phone";
    public final static String NAME = "contact_person";
    public final static String CAT_ID = "cat_id";

    public static final String RESOURCEID = "resourceId";
    public static final String URL = "url";
    public static final String SNIPPET = "snippet";
    public static final String ITEMS = "items";
    public static final String THUMBNAILS = "thumbnails";

    public static final String VIDEO_ID = "video_id";
    public static final String TITLE = "title";

    /**
     * The request keys keep the "reuest_" prefix exactly as written, and changing a value here
     * changes the parameter name the server receives.
     */
    public static final String REQUEST_NAME = "reuest_name";
    public static final String REQUEST_EMAIL = "reuest_email";
    public static final String REQUEST_MOBILE_NUMBER = "reuest_contact";
    public static final String REQUEST_LANGUAGE = "reuest_lang";
    public static final String REQUEST_TUTORIAL_NAME = "reuest_tutename";
    public static final String REQUEST_MESSAGE = "reuest_desc";
    public static final String OS = "from_os";
    public static final String SIGNUP_EMAIL = "signup_email";

}
