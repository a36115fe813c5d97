/*
 * Keeps one process-wide holder of the recipe page; getInstance creates it lazily under a lock, so
 * every screen reads the page openRecipe last stored.
 */
package com.sylarel.snappy.recipe;

import com.sylarel.snappy.recipe.model.PageData;

/**
 * Holds the recipe page handed to openRecipe for the recipe screens.
 */
public class RecipeData {

    private static RecipeData instance;

    private PageData pageData;

    private RecipeData() {
    }

    public static synchronized RecipeData getInstance() {
        // Created on first call only; the page stays null until setPageData runs.
        if (instance == null) {
            instance = new RecipeData();
        }
        return instance;
    }

    public PageData getPageData() {
        return pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }
}
