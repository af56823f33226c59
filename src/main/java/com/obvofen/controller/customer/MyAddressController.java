/*
 * Opens the address form as a popup. A new address starts blank except for the stored user email
 * and passes false; editing passes the existing address with true.
 */
package com.obvofen.controller.customer;

import android.support.v4.app.Fragment;

import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.MyAddress;

public class MyAddressController {

    public static void clickAddAddress() {
        MyAddress myAddress = new MyAddress();
        myAddress.setEmail(Utils.getEmailData());
        Fragment fragment = FragmentNewAddress.newInstance(myAddress, false);
        HelperData.showPopup(fragment);
    }

    public static void clickChangeAddress(MyAddress myAddress) {
        Fragment fragment = FragmentNewAddress.newInstance(myAddress, true);
        HelperData.showPopup(fragment);
    }

}
