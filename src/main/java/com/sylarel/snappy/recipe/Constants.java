package com.sylarel.snappy.recipe;

/**
 * The ids and user details the native feature pages share. The bridge's openAuction,
 * initializeAuctionnotification and openRecipe, and the auction notification handlers, set them
 * before a feature screen opens or an Auction.php request is built from them.
 */
public class Constants {

    public static String app_id = "";
    public static String pageIdentifier = "";
    public static String folderPageIdentifier = "";
    public static String auction_id = "";
    public static String pageid = "";
    /** The server address Auction.php is appended to: HomeActivity sets it to its webserviceUrl at start. */
    public static String base_url = "";
    public static String language = "";
    public static String user_id = "";
    public static String profile_image = "";
    public static String user_email = "";
    public static String user_name = "";
    public static String appnameVal = "";
    public static String userphoneno = "";
    /** The page's "recipe deleted" message (language_settings.recipe_deleted_successfully). */
    public static String delete_msg = "";
}
