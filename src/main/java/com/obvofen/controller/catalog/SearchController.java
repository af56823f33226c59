/*
 * Keeps a category filter and the search fragment, picks the product container view that matches
 * the current layout, and passes the query to the product-list helper. searchAction must run
 * before performSearch, because it stores the helper and container that performSearch uses.
 */
package com.obvofen.controller.catalog;

import android.view.View;

import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.helper.HelperProductList;

public class SearchController {
    /**
     * Stays -1 unless setCategoryId is called, and is passed unchanged into every query request.
     */
    int category_id = -1;
    View list;
    HelperProductList helperProductList;
    FragmentSearch fragmentSearch;

    public SearchController(FragmentSearch fragmentSearch) {
        this.fragmentSearch = fragmentSearch;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public void searchAction(View searchView, String strSearch, String filter, String sort,
                             HelperProductList helperProductList) {
        this.helperProductList = helperProductList;
        // Tablets fill a grid container and phones a list container, so the same query renders
        // into whichever view this layout provides.
        if (MainActivity.isTablet) {
            list = searchView.findViewById(Rconfig.id("ll_tablet_product_grid"));
        } else {
            list = searchView.findViewById(Rconfig.id("ll_list_search"));
        }
        fragmentSearch.setQuery(strSearch);
        performSearch(strSearch, filter, sort);

    }

    /**
     * Reuses the list and helper stored by the last searchAction, so it can rerun a query with new
     * filter or sort values without looking the view up again.
     */
    public void performSearch(String strSearch, String filter,
                              String sort) {
        helperProductList.requestGetProductsByQuery(list, category_id,
                strSearch, fragmentSearch, filter, sort);
    }

}
