/*
 * ActivitySDK implements this, packing every navigateMenuItem argument into fragment arguments;
 * requestTemplateId alone may be null.
 */
package com.qualalix.amenitysdk;

/**
 * The activity that opens the amenity screens: the cart and one menu item.
 */
public interface AmenityActivity {
    void navigateCart();

    void navigateMenuItem(String name, int amenityId, int menuId, Integer requestTemplateId, int menuItemId, long startMilliseconds, long endMilliseconds, boolean menus, boolean pointOfSale);
}
