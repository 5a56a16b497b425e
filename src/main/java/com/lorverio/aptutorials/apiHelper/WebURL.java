/*
 * Collects the server endpoints as constants, each built by appending a script name to one base
 * address, so changing the base moves all endpoints together.
 */
package com.lorverio.aptutorials.apiHelper;

public class WebURL {
    // The system property aptutorials.api points the app at another server, such as the stand-in of stubs/.
    private static final String MAIN_URL = System.getProperty("aptutorials.api", "http://video-lessons.example/myapi/api/");

    public static final String TUTORIAL_URL = MAIN_URL + "get-category.php";
    public static final String VIEW_SLIDER = MAIN_URL + "get-slider.php";
    public static final String SUB_CATEGORY = MAIN_URL + "cat-wise-sub-cat.php";
    public static final String CATEGORY_WISE_VIDEO_URL = MAIN_URL + "sub-cat-wise-video.php";
    public static final String VIEW_PAGE = MAIN_URL + "get-page.php";
    public static final String ALL_VIDEO = MAIN_URL + "get-video.php";
    public static final String VIDEO_COUNTER_PAGE = MAIN_URL + "insert-counter.php";
    /**
     * IMAGE_URL and HOME_URL equal the base itself, with no script name appended.
     */
    public static final String IMAGE_URL = MAIN_URL;
    public static final String HOME_URL = MAIN_URL;
    public static final String VIEW_ID_PAGE = MAIN_URL + "view-id-page.php";
    public static final String SEARCH_VIDEO = MAIN_URL + "search-video.php";
    public static final String CONTACT_US_URL = MAIN_URL + "add-contact-us.php";
    public static final String ADD_CONTACT_US_URL = MAIN_URL + "add-contdetails.php";
    public static final String REQUEST_VIDEO = MAIN_URL + "add-request-tutorials.php";
    public static final String REGISTER_USER = MAIN_URL + "sign-up.php";

}
