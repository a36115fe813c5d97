package com.sylarel.snappy.recipe.model;

/**
 * The recipe page's data as the web page hands it to openRecipe (a Gson target). openRecipe reads
 * its "status" first and opens nothing for "failure".
 */
public class PageData {

    private String status;

    public String getStatus() {
        return status;
    }
}
