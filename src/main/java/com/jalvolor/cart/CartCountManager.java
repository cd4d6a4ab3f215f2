/*
 * Lazily created shared repository that asks the server for a shop's cart count, sending the shop
 * id as a JSON body and passing the reply stream to the caller's observer.
 */
package com.jalvolor.cart;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCountManager extends BaseRepository<CartApi> {

    public CartCountManager() {
    }

    public static CartCountManager getInstance() {
        // Locking on the class object means two threads calling at once cannot both see null and
        // create separate instances.
        synchronized (CartCountManager.class) {
            if (null == instance) {
                instance = new CartCountManager();
            }
            return instance;
        }
    }

    public static CartCountManager instance;


    @Override
    protected Class<CartApi> getServiceClass() {
        return CartApi.class;
    }


    public void loadCartCount(String shopId, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.countShoppingCart(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }
}
