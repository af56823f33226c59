/*
 * Opens the account screens from the menu. Profile and address book show as popups, while order
 * history first removes the dialog and is then added as a regular fragment. Logout delegates to
 * the sign-in controller with true.
 */
package com.obvofen.controller.customer;

import android.support.v4.app.Fragment;

import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.fragment.customer.FragmentProfile;
import com.obvofen.helper.HelperData;

public class MyAccountController {

    public static void clickProfile() {
        Fragment fragment = FragmentProfile.newInstance();
        HelperData.showPopup(fragment);
    }

    public static void clickOrderHis() {
        Fragment fragment = FragmentOrderHis.newInstance();
        HelperData.removeDialog();
        HelperData.addFragment(fragment);
    }

    public static void clickAddressBook() {
        Fragment fragment = FragmentAddressBook.newInstance();
        HelperData.showPopup(fragment);
    }
    public static void clickLogout() {
        SignInController.signOutController(true);
    }
}
