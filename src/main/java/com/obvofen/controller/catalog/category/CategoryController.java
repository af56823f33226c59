/*
 * Turns taps on a category list into navigation through the shared MainActivity.fragmentManager. A
 * category with children opens another category fragment as a popup, so the user can drill down. A
 * leaf category opens a product list instead. That fragment goes through an event dispatch before
 * it is added, and the fragment added is the one the event holds after dispatch.
 */
package com.obvofen.controller.catalog.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvofen.MainActivity;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentCategory;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.helper.HelperData;
import com.obvofen.model.catalog.category.Category;

import java.util.ArrayList;

public class CategoryController {

    public void createFragmentCategory(Category category) {
        // Create Fragment Category
        FragmentManager fmCategory = MainActivity.fragmentManager;
        Fragment fragment = FragmentCategory.newInstance(fmCategory,
                category.getCategoryId(), category.getCategoryName());
        // Subcategories are shown with showPopup, while product lists are pushed with addFragment.
        HelperData.showPopup(fragment);
    }

    public void createFragmentProductList(Category category) {
        // FragmentManager
        FragmentManager fmProductList = MainActivity.fragmentManager;

        // Create Fragment ProductListCategory
        Fragment fragment = FragmentProductListCategory.newInstance(
                fmProductList, category.getCategoryId(),
                category.getCategoryName());
        // Model Fragment
        EventFragment objEvent = new EventFragment();
        // View Fragment
        DispatchView dispatchView = new DispatchView();
        objEvent.setFragment(fragment);
        objEvent.setCategory(category);
        // The dispatch runs before the add, and the fragment is then read back from objEvent, so a
        // handler of this event that sets a different fragment on it changes what is shown.
        dispatchView.dispatchEvent("com.obvofen.fragmentProductListCategory",
                objEvent);
        HelperData.addFragment(objEvent.getFragment());
    }
    public void onClickCategory(ListView listview,
                                final ArrayList<Category> categories) {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int location, long id) {

                // The tap position indexes categories directly, so the list view's rows must be in
                // the same order as this list.
                if (categories.get(location).hasChild()) {
                    createFragmentCategory(categories.get(location));
                } else {
                    createFragmentProductList(categories.get(location));
                    // On tablets the category dialog is closed once a product list opens; the
                    // drill-down branch leaves it open.
                    if (MainActivity.isTablet) {
                        HelperData.removeDialog();
                    }

                }
            }
        });
    }

}
