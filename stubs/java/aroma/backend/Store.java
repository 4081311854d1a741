// Replacement for the app's REST backend (webservice/WebService.java), written from the app's callers: the in-memory domain behind every endpoint.
package aroma.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

class Store {

    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final List<String> images = new ArrayList<>();
        String token;
        String msg = "Success";
        JsonObject me;
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final String[][] CATEGORIES = {{"Food", "FOOD"}, {"Baby Sitting", "BABY_SITTING"},
            {"Handy Craft", "HANDY_CRAFT"}, {"Pet", "PET"}, {"Other", "OTHER"}};
    // {id, category id, name}
    private static final String[][] SUB_CATEGORIES = {{"1", "1", "Main Course"}, {"2", "1", "Desserts"},
            {"3", "1", "Beverages"}, {"4", "2", "Infants"}, {"5", "2", "Toddlers"}, {"6", "3", "Decoration"},
            {"7", "3", "Accessories"}, {"8", "4", "Dogs"}, {"9", "4", "Cats"}, {"10", "5", "General"}};
    private static final String[] ALLERGENS = {"Nuts", "Dairy", "Gluten", "Eggs", "Soy", "Shellfish"};
    private static final Map<String, String> CMS = Map.of(
            "aboutus", "Aroma connects neighbours who cook, craft, baby-sit and care for pets with the people around them.",
            "terms", "By using Aroma you agree to order and offer services in good faith and to pay for what you order.",
            "policies", "Aroma keeps your account details to run your orders and chats, and shares them only with the other party of an order.");
    private static final Set<String> FINISHED = Set.of("COMPLETED", "REJECTED", "CANCELLED");
    private static final Set<String> PROVIDER_STEPS = Set.of("NEW>CONFIRMED", "NEW>REJECTED", "CONFIRMED>READY",
            "CONFIRMED>DELIVERED", "IN_PROCESS>READY", "IN_PROCESS>DELIVERED", "READY>DELIVERED");

    private final String base;
    private final List<JsonObject> users = new ArrayList<>(), providers = new ArrayList<>(), items = new ArrayList<>(),
            reviews = new ArrayList<>(), favourites = new ArrayList<>(), carts = new ArrayList<>(),
            orders = new ArrayList<>(), threads = new ArrayList<>(), messages = new ArrayList<>(),
            notifications = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject admin;
    private int seq;

    Store(String base) {
        this.base = base;
    }

    synchronized JsonElement call(String route, Req r) {
        for (JsonObject u : users) {
            if (r.token != null && r.token.equals(s(u, "_token"))) {
                r.me = u;
            }
        }
        return switch (route) {
            case "user/signup" -> signup(r);
            case "user/login" -> login(r);
            case "user/sociallogin" -> socialLogin(r);
            case "user/verify" -> verify(r);
            case "user/resendcode" -> resendCode(r);
            case "user/forgetpassword" -> forgetPassword(r);
            case "user/changepassword" -> changePassword(r);
            case "user/profile" -> userView(me(r), true);
            case "user/update" -> updateUser(r);
            case "user/logout" -> logout(r);
            case "user/itemscount" -> itemsCount(r);
            case "user/addaddress" -> saveAddress(r, false);
            case "user/editaddress" -> saveAddress(r, true);
            case "user/deleteaddress" -> deleteAddress(r);
            case "user/markaddressdefault" -> defaultAddress(r);
            case "categories/all" -> categories();
            case "subcategory/all" -> subCategories(ri(r, "category_id"));
            case "allergens/all" -> allergens();
            case "cms" -> cms(r);
            case "serviceprovider/all" -> providerList(r);
            case "serviceprovider/provider" -> one("data", spWrapper(get(providers, ri(r, "id"), "Service"), r.me));
            case "serviceprovider/profile" -> providerProfile(r);
            case "serviceprovider/allitems" -> itemList(r);
            case "serviceprovider/item" -> itemWrapper(get(items, ri(r, "service_item_id"), "Item"), r.me);
            case "serviceprovider/update" -> saveProvider(r);
            case "serviceprovider/delete" -> deleteProvider(r);
            case "serviceprovider/submititem" -> saveItem(r);
            case "serviceitem/remove" -> removeItem(r);
            case "serviceprovider/review" -> review(r, "PROVIDER_REVIEW");
            case "serviceitem/item_review" -> review(r, "ITEM_REVIEW");
            case "serviceitem/review" -> orderReview(r);
            case "serviceitem/review_details" -> reviewDetails(r);
            case "user/addfavourite" -> toggleFavourite(r);
            case "user/favourite" -> favouriteList(r);
            case "cart/add" -> saveCart(r, false);
            case "cart/updateitem" -> saveCart(r, true);
            case "cart/remove" -> removeCart(r);
            case "cart/allcarts" -> allCarts(r);
            case "cart/all" -> cartList(me(r), ri(r, "service_provider_id"));
            case "cart/item" -> cartItem(r);
            case "order/create" -> createOrder(r);
            case "user/pendingorders" -> orderList(r, true);
            case "user/orderhistory" -> orderList(r, false);
            case "order/details" -> pub(order(r));
            case "order/changestatus" -> changeStatus(r);
            case "chat/all" -> chats(r);
            case "chat/message" -> sendMessage(r);
            case "chat/conversation" -> conversation(r);
            case "chat/unread" -> unread(r);
            case "notifications/all" -> notificationList(r);
            case "notifications/update" -> readNotification(r);
            case "notifications/read_all" -> readAll(r);
            case "notifications/delete_all" -> deleteNotifications(r);
            default -> throw new Fail("Unknown endpoint " + route);
        };
    }

    // ---- accounts

    private JsonElement signup(Req r) {
        String name = need(r, "user_name"), email = need(r, "email"), password = need(r, "password");
        if (!password.equals(r.p.get("confirm_password"))) {
            throw new Fail("Passwords do not match");
        }
        if (byLogin(name) != null || byLogin(email) != null) {
            throw new Fail("This user name or email is already registered");
        }
        JsonObject u = newUser(name, email);
        put(u, r, "mobile_number", "latitude", "longitude", "device_type", "device_token");
        u.addProperty("_password", password);
        u.addProperty("is_verified", 0);
        u.addProperty("verification_code", String.valueOf(10000 + random.nextInt(90000)));
        r.msg = "Account created, please verify it";
        return userView(u, true);
    }

    private JsonObject newUser(String name, String email) {
        JsonObject u = new JsonObject();
        u.addProperty("user_name", name);
        u.addProperty("email", email);
        u.addProperty("image", "");
        u.addProperty("shipping_address", "");
        u.addProperty("profile_update", 0);
        u.addProperty("is_available", 1);
        u.addProperty("notification_recieve", 1);
        u.add("addresses", new JsonArray());
        u.addProperty("_token", UUID.randomUUID().toString().replace("-", ""));
        return add(users, u);
    }

    private JsonObject byLogin(String login) {
        for (JsonObject u : users) {
            if (login.equalsIgnoreCase(s(u, "email")) || login.equalsIgnoreCase(s(u, "user_name"))) {
                return u;
            }
        }
        return null;
    }

    private JsonElement login(Req r) {
        JsonObject u = byLogin(need(r, "email"));
        if (u == null || !need(r, "password").equals(s(u, "_password"))) {
            throw new Fail("Invalid email/user name or password");
        }
        return signedIn(u, r);
    }

    private JsonElement signedIn(JsonObject u, Req r) {
        put(u, r, "device_type", "device_token");
        if (s(u, "_token") == null) {
            u.addProperty("_token", UUID.randomUUID().toString().replace("-", ""));
        }
        r.msg = "Logged in";
        return userView(u, true);
    }

    private JsonElement socialLogin(Req r) {
        String platform = need(r, "platform"), client = need(r, "client_id"), email = r.p.getOrDefault("email", "");
        for (JsonObject u : users) {
            if (platform.equals(s(u, "_platform")) && client.equals(s(u, "_client_id"))
                    || !email.isEmpty() && email.equalsIgnoreCase(s(u, "email"))) {
                return signedIn(u, r);
            }
        }
        String name = r.p.getOrDefault("username", "").trim();
        JsonObject u = newUser(name.isEmpty() || byLogin(name) != null ? platform + "_" + client : name, email);
        u.addProperty("_platform", platform);
        u.addProperty("_client_id", client);
        u.addProperty("is_verified", 1);
        return signedIn(u, r);
    }

    private JsonElement verify(Req r) {
        JsonObject u = me(r);
        if (!need(r, "verification_code").equals(s(u, "verification_code"))) {
            throw new Fail("Invalid verification code");
        }
        u.addProperty("is_verified", 1);
        r.msg = "Account verified";
        return userView(u, true);
    }

    private JsonElement resendCode(Req r) {
        JsonObject u = me(r);
        u.addProperty("verification_code", String.valueOf(10000 + random.nextInt(90000)));
        r.msg = "A new verification code has been sent";
        return userView(u, true);
    }

    private JsonElement forgetPassword(Req r) {
        String email = need(r, "email");
        if (byLogin(email) == null) {
            throw new Fail("No account found for " + email);
        }
        r.msg = "Password reset instructions have been sent to " + email;
        return new JsonObject();
    }

    private JsonElement changePassword(Req r) {
        JsonObject u = me(r);
        if (!r.p.getOrDefault("old_password", "").equals(s(u, "_password"))) {
            throw new Fail("Old password is incorrect");
        }
        u.addProperty("_password", need(r, "password"));
        r.msg = "Password changed";
        return userView(u, true);
    }

    private JsonElement updateUser(Req r) {
        JsonObject u = me(r);
        put(u, r, "country", "nationality", "address", "age", "gender", "mobile_number", "user_name", "latitude",
                "longitude", "device_token", "device_type", "account_title", "account_number");
        putInt(u, r, "notification_recieve", "is_free_delivery", "delivery_charges", "is_pay_online",
                "is_cash_on_delivery", "is_available", "profile_update");
        if (!r.images.isEmpty()) {
            u.addProperty("image", r.images.get(0));
        }
        for (JsonObject p : providers) {
            if (i(p, "user_id") == id(u)) {
                put(p, r, "account_title", "account_number");
                putInt(p, r, "is_free_delivery", "delivery_charges", "is_pay_online", "is_cash_on_delivery", "is_available");
            }
        }
        r.msg = "Profile updated";
        return userView(u, true);
    }

    private JsonElement logout(Req r) {
        if (r.me != null) {
            r.me.remove("_token");
            r.me.remove("device_token");
        }
        r.msg = "Logged out";
        return new JsonObject();
    }

    private JsonElement itemsCount(Req r) {
        JsonObject u = me(r), o = new JsonObject();
        o.addProperty("notification_count", count(notifications, n -> i(n, "_to") == id(u) && i(n, "is_read") == 0));
        o.addProperty("cart_count", count(carts, c -> i(c, "_user") == id(u)));
        int cartProvider = 0;
        for (JsonObject c : carts) {
            cartProvider = i(c, "_user") == id(u) ? i(c, "service_provider_id") : cartProvider;
        }
        o.addProperty("cart_provider_id", cartProvider);
        o.addProperty("favourite_count", count(favourites, f -> i(f, "_user") == id(u)));
        o.addProperty("active_items_count", count(items, it -> i(provider(it), "user_id") == id(u)));
        JsonArray keys = new JsonArray(), names = new JsonArray();
        for (JsonObject p : providers) {
            if (i(p, "user_id") == id(u)) {
                keys.add(CATEGORIES[i(p, "category_id") - 1][1]);
                names.add(CATEGORIES[i(p, "category_id") - 1][0]);
            }
        }
        o.add("category_key", keys);
        o.add("category_name", names);
        return o;
    }

    private JsonObject userView(JsonObject u, boolean self) {
        if (!self) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "user_name", "image", "gender", "nationality", "country", "age"}) {
                if (u.has(k)) {
                    o.add(k, u.get(k));
                }
            }
            return o;
        }
        JsonObject o = pub(u);
        o.addProperty("auth_key", s(u, "_token"));
        JsonArray own = new JsonArray();
        for (JsonObject p : providers) {
            if (i(p, "user_id") == id(u)) {
                own.add(providerView(p, u));
            }
        }
        o.add("service_providers", own);
        o.addProperty("is_service_provider", own.size() > 0 ? 1 : 0);
        return o;
    }

    // ---- addresses

    private JsonElement saveAddress(Req r, boolean edit) {
        JsonObject u = me(r);
        JsonObject a = edit ? address(u, ri(r, "id")) : new JsonObject();
        for (String k : new String[]{"house_no", "street", "area"}) {
            a.addProperty(k, r.p.containsKey(k) ? r.p.get(k).trim() : a.has(k) ? s(a, k) : "");
        }
        for (String k : new String[]{"latitude", "longitude"}) {
            if (r.p.containsKey(k)) {
                try {
                    a.addProperty(k, Double.parseDouble(r.p.get(k).trim()));
                } catch (NumberFormatException e) {
                    a.remove(k);
                }
            }
        }
        if (!edit) {
            a.addProperty("id", ++seq);
            a.addProperty("is_default", 0);
            u.getAsJsonArray("addresses").add(a);
        } else if (i(a, "is_default") == 1) {
            shipTo(u, a);
        }
        r.msg = edit ? "Address updated" : "Address added";
        return userView(u, true);
    }

    private JsonObject address(JsonObject u, int id) {
        for (JsonElement a : u.getAsJsonArray("addresses")) {
            if (id(a.getAsJsonObject()) == id) {
                return a.getAsJsonObject();
            }
        }
        throw new Fail("Address not found");
    }

    private JsonElement deleteAddress(Req r) {
        JsonObject u = me(r), a = address(u, ri(r, "id"));
        u.getAsJsonArray("addresses").remove(a);
        if (i(a, "is_default") == 1) {
            shipTo(u, null);
        }
        r.msg = "Address deleted";
        return userView(u, true);
    }

    private JsonElement defaultAddress(Req r) {
        JsonObject u = me(r), chosen = address(u, ri(r, "id"));
        for (JsonElement a : u.getAsJsonArray("addresses")) {
            a.getAsJsonObject().addProperty("is_default", a == chosen ? 1 : 0);
        }
        shipTo(u, chosen);
        r.msg = "Default address updated";
        return userView(u, true);
    }

    private void shipTo(JsonObject u, JsonObject a) {
        List<String> parts = new ArrayList<>();
        for (String k : new String[]{"house_no", "street", "area"}) {
            if (a != null && !s(a, k).isEmpty()) {
                parts.add(s(a, k));
            }
        }
        u.addProperty("shipping_address", String.join(", ", parts));
        u.addProperty("shipping_latitude", a == null || s(a, "latitude") == null ? "" : s(a, "latitude"));
        u.addProperty("shipping_longitude", a == null || s(a, "longitude") == null ? "" : s(a, "longitude"));
    }

    // ---- catalogue

    private JsonElement categories() {
        JsonArray list = new JsonArray();
        // OTHER (the last) is not listed: the home grid has artwork for the first four only.
        for (int c = 1; c < CATEGORIES.length; c++) {
            JsonObject info = new JsonObject();
            info.addProperty("id", c);
            info.addProperty("name", CATEGORIES[c - 1][0]);
            info.addProperty("alias", CATEGORIES[c - 1][1]);
            JsonObject o = one("category", info);
            int cat = c;
            o.addProperty("providerCount", count(providers, p -> i(p, "category_id") == cat));
            list.add(o);
        }
        return list;
    }

    private JsonArray subCategories(int category) {
        JsonArray list = new JsonArray();
        for (String[] sc : SUB_CATEGORIES) {
            if (Integer.parseInt(sc[1]) == category) {
                list.add(named(Integer.parseInt(sc[0]), sc[2]));
            }
        }
        return list;
    }

    private JsonElement allergens() {
        JsonArray list = new JsonArray();
        for (int a = 1; a <= ALLERGENS.length; a++) {
            list.add(named(a, ALLERGENS[a - 1]));
        }
        return list;
    }

    private JsonElement cms(Req r) {
        String body = CMS.get(r.p.getOrDefault("key", ""));
        if (body == null) {
            throw new Fail("Page not found");
        }
        JsonObject o = new JsonObject();
        o.addProperty("body", body);
        return o;
    }

    // ---- service providers and items

    private JsonElement providerList(Req r) {
        int category = ri(r, "category_id"), sub = ri(r, "sub_category_id");
        String name = lower(r.p.get("name")), keyword = lower(r.p.get("keyword"));
        float rating = f(r.p.get("rating"));
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject p : providers) {
            List<JsonObject> own = filter(items, it -> i(it, "service_provider_id") == id(p));
            if ((category == 0 || i(p, "category_id") == category)
                    && (name == null || lower(s(p, "name")).contains(name))
                    && (rating <= 0 || average("PROVIDER_REVIEW", id(p)) >= rating)
                    && (keyword == null || matches(p, keyword) || own.stream().anyMatch(it -> matches(it, keyword)))
                    && (sub == 0 || own.stream().anyMatch(it -> i(it, "sub_category_id") == sub))) {
                list.add(spWrapper(p, r.me));
            }
        }
        return page(list, r);
    }

    private JsonElement providerProfile(Req r) {
        JsonObject p = get(providers, ri(r, "id"), "Service"), o = spWrapper(p, r.me);
        o.add("data", spWrapper(p, r.me));
        return o;
    }

    private JsonElement itemList(Req r) {
        JsonObject p = get(providers, ri(r, "id"), "Service");
        String keyword = lower(r.p.get("keyword")), sort = r.p.getOrDefault("sort", "");
        float rating = f(r.p.get("rating"));
        Set<Integer> subs = ids(r.p.get("sub_category"));
        List<JsonObject> list = filter(items, it -> i(it, "service_provider_id") == id(p)
                && (keyword == null || matches(it, keyword))
                && (rating <= 0 || average("ITEM_REVIEW", id(it)) >= rating)
                && (subs.isEmpty() || subs.contains(i(it, "sub_category_id"))));
        if (sort.equalsIgnoreCase("ASC") || sort.equalsIgnoreCase("DESC")) {
            list.sort((a, b) -> Float.compare(minPrice(a), minPrice(b)) * (sort.equalsIgnoreCase("ASC") ? 1 : -1));
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject it : list) {
            out.add(itemWrapper(it, r.me));
        }
        return page(out, r);
    }

    private JsonElement saveProvider(Req r) {
        JsonObject u = me(r), p;
        int id = ri(r, "id");
        if (id == 0) {
            int category = ri(r, "category_id");
            need(r, "name");
            if (category < 1 || category > CATEGORIES.length) {
                throw new Fail("Please choose a category");
            }
            if (count(providers, o -> i(o, "user_id") == id(u) && i(o, "category_id") == category) > 0) {
                throw new Fail("You already offer a service in this category");
            }
            p = new JsonObject();
            p.addProperty("user_id", id(u));
            p.addProperty("category_id", category);
            p.addProperty("category_key", CATEGORIES[category - 1][1]);
            p.add("images", new JsonArray());
            for (String k : new String[]{"is_free_delivery", "delivery_charges", "is_pay_online", "is_cash_on_delivery"}) {
                p.addProperty(k, i(u, k));
            }
            p.addProperty("account_title", u.has("account_title") ? s(u, "account_title") : "");
            p.addProperty("account_number", u.has("account_number") ? s(u, "account_number") : "");
            p.addProperty("is_available", 1);
            p.addProperty("other_area", 0);
            add(providers, p);
            r.msg = "Service created";
        } else {
            p = own(u, id);
            r.msg = "Service updated";
        }
        put(p, r, "name", "contact_number", "address", "description", "latitude", "longitude", "account_title", "account_number");
        putInt(p, r, "is_free_delivery", "delivery_charges", "is_available", "is_pay_online", "is_cash_on_delivery", "other_area");
        for (String k : new String[]{"opening_time", "closing_time"}) {
            if (r.p.containsKey(k)) {
                p.addProperty(k, time(r.p.get(k)));
            }
        }
        images(p, r);
        return providerView(p, u);
    }

    private JsonElement deleteProvider(Req r) {
        JsonObject u = me(r), p = own(u, ri(r, "id"));
        if (count(orders, o -> i(o, "service_provider_id") == id(p) && !FINISHED.contains(s(o, "status"))) > 0) {
            throw new Fail("This service still has pending orders");
        }
        items.removeIf(it -> i(it, "service_provider_id") == id(p));
        carts.removeIf(c -> i(c, "service_provider_id") == id(p));
        favourites.removeIf(f -> i(f, "_provider") == id(p));
        providers.remove(p);
        r.msg = "Service deleted";
        return userView(u, true);
    }

    private JsonElement saveItem(Req r) {
        JsonObject u = me(r), p = own(u, ri(r, "id")), it;
        int itemId = ri(r, "service_item_id");
        if (r.p.containsKey("sub_category_id") || itemId == 0) {
            int sub = ri(r, "sub_category_id"), category = 0;
            for (String[] sc : SUB_CATEGORIES) {
                category = Integer.parseInt(sc[0]) == sub ? Integer.parseInt(sc[1]) : category;
            }
            if (category != i(p, "category_id")) {
                throw new Fail("Please choose a sub-category of this service's category");
            }
        }
        if (itemId == 0) {
            need(r, "name");
            it = new JsonObject();
            it.addProperty("service_provider_id", id(p));
            it.add("images", new JsonArray());
            it.add("price", new JsonArray());
            it.add("allergens_list", new JsonArray());
            add(items, it);
        } else {
            it = get(items, itemId, "Item");
            if (i(it, "service_provider_id") != id(p)) {
                throw new Fail("This item belongs to another service");
            }
        }
        put(it, r, "name", "description", "age");
        putInt(it, r, "sub_category_id");
        if (r.p.containsKey("allergens")) {
            JsonArray list = new JsonArray();
            for (int a : ids(r.p.get("allergens"))) {
                if (a <= ALLERGENS.length) {
                    list.add(named(a, ALLERGENS[a - 1]));
                }
            }
            it.add("allergens_list", list);
        }
        if (r.p.containsKey("price_list")) {
            JsonArray prices = new JsonArray();
            for (JsonElement pe : new JsonParser().parse(r.p.get("price_list")).getAsJsonArray()) {
                JsonObject price = new JsonObject();
                price.addProperty("type", s(pe.getAsJsonObject(), "type"));
                price.addProperty("price", f(s(pe.getAsJsonObject(), "price")));
                prices.add(price);
            }
            it.add("price", prices);
        }
        images(it, r);
        if (itemId == 0) {
            for (JsonObject f : favourites) {
                if (i(f, "type") == 1 && i(f, "target") == id(p)) {
                    note(i(f, "_user"), "PROVIDER_NEWITEM", id(it), u, id(p), 0, s(p, "name") + " added " + s(it, "name"));
                }
            }
        }
        r.msg = itemId == 0 ? "Item submitted" : "Item updated";
        return itemWrapper(it, u);
    }

    private JsonElement removeItem(Req r) {
        JsonObject u = me(r), it = get(items, ri(r, "id"), "Item");
        own(u, i(it, "service_provider_id"));
        items.remove(it);
        carts.removeIf(c -> i(c, "_item") == id(it));
        favourites.removeIf(f -> i(f, "type") == 0 && i(f, "target") == id(it));
        r.msg = "Item removed";
        return new JsonObject();
    }

    private JsonObject own(JsonObject u, int providerId) {
        JsonObject p = get(providers, providerId, "Service");
        if (i(p, "user_id") != id(u)) {
            throw new Fail("This service belongs to another user");
        }
        return p;
    }

    private JsonObject provider(JsonObject item) {
        return find(providers, i(item, "service_provider_id"));
    }

    private void images(JsonObject o, Req r) {
        Set<Integer> gone = ids(r.p.get("delete_images"));
        JsonArray kept = new JsonArray();
        for (JsonElement img : o.getAsJsonArray("images")) {
            if (!gone.contains(id(img.getAsJsonObject()))) {
                kept.add(img);
            }
        }
        for (String url : r.images) {
            JsonObject img = new JsonObject();
            img.addProperty("id", ++seq);
            img.addProperty("image", url);
            kept.add(img);
        }
        o.add("images", kept);
    }

    private JsonObject providerView(JsonObject p, JsonObject viewer) {
        JsonObject o = pub(p);
        JsonArray images = p.getAsJsonArray("images");
        o.addProperty("image", images.size() > 0 ? s(images.get(0).getAsJsonObject(), "image") : "");
        o.add("reviews", reviewList("PROVIDER_REVIEW", id(p)));
        o.addProperty("average_rating", average("PROVIDER_REVIEW", id(p)));
        o.addProperty("thread_id", threadId(viewer, id(p)));
        return o;
    }

    private JsonObject spWrapper(JsonObject p, JsonObject viewer) {
        JsonObject o = one("provider", providerView(p, viewer));
        o.add("user", userView(find(users, i(p, "user_id")), false));
        o.addProperty("link", base + "share?type=0&id=" + id(p));
        o.addProperty("is_favourite", favourite(viewer, 1, id(p)) == null ? 0 : 1);
        o.addProperty("thread_id", threadId(viewer, id(p)));
        return o;
    }

    private JsonObject itemView(JsonObject it) {
        JsonObject o = pub(it), p = provider(it);
        JsonArray images = it.getAsJsonArray("images");
        o.addProperty("image", images.size() > 0 ? s(images.get(0).getAsJsonObject(), "image") : "");
        o.addProperty("category_id", i(p, "category_id"));
        o.addProperty("category_key", s(p, "category_key"));
        o.addProperty("is_available", i(p, "is_available"));
        o.add("reviews", reviewList("ITEM_REVIEW", id(it)));
        o.addProperty("average_rating", average("ITEM_REVIEW", id(it)));
        return o;
    }

    private JsonObject itemWrapper(JsonObject it, JsonObject viewer) {
        JsonObject o = one("item", itemView(it)), p = provider(it);
        o.addProperty("is_favourite", favourite(viewer, 0, id(it)) == null ? 0 : 1);
        String key = s(p, "category_key");
        o.addProperty("link", base + "share?type=" + (key.equals("BABY_SITTING") || key.equals("PET") ? 2 : 1) + "&id=" + id(it));
        o.addProperty("opening_time", s(p, "opening_time"));
        o.addProperty("closing_time", s(p, "closing_time"));
        return o;
    }

    // ---- reviews

    private JsonElement review(Req r, String type) {
        JsonObject u = me(r);
        boolean ofProvider = type.equals("PROVIDER_REVIEW");
        JsonObject target = get(ofProvider ? providers : items, ri(r, "id"), ofProvider ? "Service" : "Item");
        JsonObject p = ofProvider ? target : provider(target);
        if (i(p, "user_id") == id(u)) {
            throw new Fail("You cannot review your own service");
        }
        addReview(u, type, id(target), f(r.p.get("rating")), r.p.getOrDefault("review_comments", ""), p);
        r.msg = "Thank you for your review";
        return ofProvider ? providerView(p, u) : itemView(target);
    }

    private JsonElement orderReview(Req r) {
        JsonObject u = me(r), post = new JsonParser().parse(need(r, "data")).getAsJsonObject();
        JsonObject p = get(providers, i(post, "service_provider_id"), "Service");
        if (i(p, "user_id") == id(u)) {
            throw new Fail("You cannot review your own service");
        }
        String comments = post.has("review_comments") ? s(post, "review_comments") : "";
        float sum = 0;
        JsonArray ratings = post.getAsJsonArray("ratings");
        for (JsonElement e : ratings) {
            JsonObject it = get(items, id(e.getAsJsonObject()), "Item");
            float rate = f(s(e.getAsJsonObject(), "rate"));
            if (i(it, "service_provider_id") == id(p)) {
                addReview(u, "ITEM_REVIEW", id(it), rate, comments, null);
            }
            sum += rate;
        }
        addReview(u, "PROVIDER_REVIEW", id(p), ratings.size() == 0 ? 0 : sum / ratings.size(), comments, p);
        r.msg = "Thank you for your review";
        return providerView(p, u);
    }

    private void addReview(JsonObject u, String type, int target, float rating, String comments, JsonObject notify) {
        JsonObject rv = new JsonObject();
        rv.addProperty("_user", id(u));
        rv.addProperty("_type", type);
        rv.addProperty("_target", target);
        rv.addProperty("rating", rating);
        rv.addProperty("review_comments", comments);
        add(reviews, rv);
        if (notify != null) {
            note(i(notify, "user_id"), type, id(rv), u, id(notify), 0, s(u, "user_name") + " reviewed " + s(type.equals("ITEM_REVIEW") ? find(items, target) : notify, "name"));
        }
    }

    private JsonArray reviewList(String type, int target) {
        JsonArray list = new JsonArray();
        for (JsonObject rv : reviews) {
            if (type.equals(s(rv, "_type")) && i(rv, "_target") == target) {
                JsonObject o = pub(rv);
                o.add("user", userView(find(users, i(rv, "_user")), false));
                list.add(o);
            }
        }
        return list;
    }

    private float average(String type, int target) {
        float sum = 0;
        int n = 0;
        for (JsonObject rv : reviews) {
            if (type.equals(s(rv, "_type")) && i(rv, "_target") == target) {
                sum += f(s(rv, "rating"));
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private JsonElement reviewDetails(Req r) {
        String type = r.p.getOrDefault("type", "");
        JsonObject rv = find(filter(reviews, o -> type.equals(s(o, "_type"))), ri(r, "id"));
        if (rv == null) {
            throw new Fail("Review not found");
        }
        JsonObject item = type.equals("ITEM_REVIEW") ? find(items, i(rv, "_target")) : null;
        JsonObject p = item != null ? provider(item) : find(providers, i(rv, "_target"));
        if (p == null || type.equals("ITEM_REVIEW") && item == null) {
            throw new Fail("Review not found");
        }
        JsonObject o = one("review", pub(rv));
        o.add("provider", providerView(p, r.me));
        if (item != null) {
            o.add("item", itemView(item));
        }
        o.add("review_user", userView(find(users, i(rv, "_user")), false));
        return o;
    }

    // ---- favourites

    private JsonElement toggleFavourite(Req r) {
        JsonObject u = me(r);
        int type = ri(r, "type"), target = ri(r, "id");
        JsonObject p = type == 1 ? get(providers, target, "Service") : provider(get(items, target, "Item"));
        JsonObject f = favourite(u, type, target);
        if (f != null) {
            favourites.remove(f);
            r.msg = "Removed from favourites";
        } else {
            f = new JsonObject();
            f.addProperty("_user", id(u));
            f.addProperty("type", type);
            f.addProperty("target", target);
            f.addProperty("category_id", i(p, "category_id"));
            f.addProperty("_provider", id(p));
            add(favourites, f);
            r.msg = "Added to favourites";
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_favourite", favourites.contains(f) ? 1 : 0);
        return o;
    }

    private JsonObject favourite(JsonObject u, int type, int target) {
        for (JsonObject f : favourites) {
            if (u != null && i(f, "_user") == id(u) && i(f, "type") == type && i(f, "target") == target) {
                return f;
            }
        }
        return null;
    }

    private JsonElement favouriteList(Req r) {
        JsonObject u = me(r);
        int category = ri(r, "category_id");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject f : favourites) {
            if (i(f, "_user") == id(u) && (category == 0 || i(f, "category_id") == category)) {
                JsonObject o = one("user", userView(u, false));
                o.add("provider", i(f, "type") == 1 ? providerView(find(providers, i(f, "target")), u) : new JsonObject());
                o.add("item", i(f, "type") == 0 ? itemView(find(items, i(f, "target"))) : new JsonObject());
                list.add(o);
            }
        }
        return page(list, r);
    }

    // ---- cart

    private JsonElement saveCart(Req r, boolean update) {
        JsonObject u = me(r), c = update ? cart(u, ri(r, "id")) : new JsonObject();
        if (!update || !r.p.getOrDefault("service_item_id", "").trim().isEmpty()) {
            JsonObject it = get(items, ri(r, "service_item_id"), "Item"), p = provider(it);
            if (i(p, "user_id") == id(u)) {
                throw new Fail("You cannot order from your own service");
            }
            c.addProperty("_item", id(it));
            c.addProperty("service_provider_id", id(p));
        }
        c.addProperty("quantity", ri(r, "quantity"));
        for (String k : new String[]{"price", "price_type", "from", "to", "special_request", "opening_time", "closing_time"}) {
            String v = r.p.containsKey(k) ? r.p.get(k).trim() : c.has(k) ? s(c, k) : "";
            c.addProperty(k, k.endsWith("_time") ? time(v) : v);
        }
        if (!update) {
            c.addProperty("_user", id(u));
            add(carts, c);
        }
        cartNote(u, i(c, "service_provider_id"));
        r.msg = update ? "Cart updated" : "Item added to cart";
        return cartView(c);
    }

    private JsonObject cart(JsonObject u, int id) {
        JsonObject c = get(carts, id, "Cart item");
        if (i(c, "_user") != id(u)) {
            throw new Fail("Cart item not found");
        }
        return c;
    }

    private JsonElement removeCart(Req r) {
        JsonObject u = me(r), c = cart(u, ri(r, "id"));
        carts.remove(c);
        cartNote(u, i(c, "service_provider_id"));
        r.msg = "Item removed from cart";
        return new JsonObject();
    }

    private void cartNote(JsonObject u, int providerId) {
        Predicate<JsonObject> noted = n -> i(n, "_to") == id(u) && "INCOMPLETE_CART".equals(s(n, "action_type"))
                && i(n, "action_id") == providerId;
        if (count(carts, c -> i(c, "_user") == id(u) && i(c, "service_provider_id") == providerId) == 0) {
            notifications.removeIf(noted);
        } else if (count(notifications, noted) == 0) {
            JsonObject p = find(providers, providerId);
            note(id(u), "INCOMPLETE_CART", providerId, find(users, i(p, "user_id")), providerId, 0,
                    "Your cart from " + s(p, "name") + " is waiting for checkout");
        }
    }

    private JsonObject cartView(JsonObject c) {
        JsonObject o = pub(c);
        o.add("item", itemView(find(items, i(c, "_item"))));
        return o;
    }

    private JsonArray cartList(JsonObject u, int providerId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : carts) {
            if (i(c, "_user") == id(u) && i(c, "service_provider_id") == providerId) {
                list.add(cartView(c));
            }
        }
        return list;
    }

    private JsonElement allCarts(Req r) {
        JsonObject u = me(r);
        Set<Integer> seen = new HashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject c : carts) {
            int pid = i(c, "service_provider_id");
            if (i(c, "_user") == id(u) && seen.add(pid)) {
                JsonObject o = new JsonObject();
                o.addProperty("service_provider_id", pid);
                o.addProperty("service_provider_name", s(find(providers, pid), "name"));
                o.add("cart_items", cartList(u, pid));
                list.add(o);
            }
        }
        return list;
    }

    private JsonElement cartItem(Req r) {
        JsonObject u = me(r), c = cart(u, ri(r, "id")), o = cartView(c);
        o.addProperty("start_date", s(c, "from"));
        o.addProperty("end_date", s(c, "to"));
        o.add("service_provider", providerView(find(providers, i(c, "service_provider_id")), u));
        return o;
    }

    // ---- orders

    private JsonElement createOrder(Req r) {
        JsonObject u = me(r), p = get(providers, ri(r, "service_provider_id"), "Service");
        List<JsonObject> entries = filter(carts, c -> i(c, "_user") == id(u) && i(c, "service_provider_id") == id(p));
        if (entries.isEmpty()) {
            throw new Fail("Your cart is empty");
        }
        JsonArray lines = new JsonArray();
        float total = i(p, "is_free_delivery") == 1 ? 0 : i(p, "delivery_charges");
        for (JsonObject c : entries) {
            JsonObject line = cartView(c);
            line.addProperty("provider_name", s(p, "name"));
            line.addProperty("provider_number", s(p, "contact_number"));
            lines.add(line);
            total += f(s(c, "price"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("_user", id(u));
        o.addProperty("_owner", i(p, "user_id"));
        o.addProperty("service_provider_id", id(p));
        o.add("items", lines);
        o.addProperty("sub_total", total);
        o.addProperty("status", "NEW");
        o.addProperty("customer_name", s(u, "user_name"));
        o.addProperty("contact_number", r.p.getOrDefault("contact_number", s(u, "mobile_number")));
        put(o, r, "address", "allergens", "payment_method", "delivery_type", "latitude", "longitude");
        o.addProperty("order_type", r.p.get("orderType"));
        add(orders, o);
        carts.removeAll(entries);
        cartNote(u, id(p));
        note(i(p, "user_id"), "ORDER", id(o), u, id(p), 0, "New order #" + id(o) + " from " + s(u, "user_name"));
        r.msg = "Order placed successfully";
        return pub(o);
    }

    private JsonElement orderList(Req r, boolean pending) {
        JsonObject u = me(r);
        boolean asProvider = "1".equals(r.p.get("is_provider"));
        int providerId = ri(r, "provider_id");
        List<JsonElement> list = new ArrayList<>();
        for (int k = orders.size() - 1; k >= 0; k--) {
            JsonObject o = orders.get(k);
            boolean mine = asProvider ? i(o, "_owner") == id(u) && (providerId == 0 || i(o, "service_provider_id") == providerId)
                    : i(o, "_user") == id(u);
            if (mine && FINISHED.contains(s(o, "status")) != pending) {
                list.add(pub(o));
            }
        }
        JsonObject o = page(list, r);
        o.addProperty("total_result", list.size());
        return o;
    }

    private JsonObject order(Req r) {
        JsonObject u = me(r), o = find(orders, ri(r, "id"));
        if (o == null || i(o, "_user") != id(u) && i(o, "_owner") != id(u)) {
            throw new Fail("Order not found");
        }
        return o;
    }

    private JsonElement changeStatus(Req r) {
        JsonObject u = me(r), o = order(r);
        String status = need(r, "status"), step = s(o, "status") + ">" + status;
        boolean owner = i(o, "_owner") == id(u);
        if (!(owner ? PROVIDER_STEPS.contains(step) : step.equals("DELIVERED>COMPLETED"))) {
            throw new Fail("This order cannot be changed to " + status);
        }
        o.addProperty("status", status);
        if (status.equals("REJECTED")) {
            o.addProperty("rejection_reason", r.p.getOrDefault("rejection_reason", ""));
        }
        note(i(o, owner ? "_user" : "_owner"), "ORDER", id(o), u, i(o, "service_provider_id"), 0,
                "Order #" + id(o) + " is now " + status);
        r.msg = "Order status updated";
        return pub(o);
    }

    // ---- chat

    private JsonObject thread(JsonObject u, int otherId, int providerId, boolean create) {
        JsonObject p = get(providers, providerId, "Service");
        int customer = i(p, "user_id") == id(u) ? otherId : id(u);
        for (JsonObject t : threads) {
            if (i(t, "user_id") == customer && i(t, "provider_id") == providerId) {
                return t;
            }
        }
        if (!create) {
            return null;
        }
        if (customer == i(p, "user_id") || find(users, customer) == null) {
            throw new Fail("Choose someone to chat with");
        }
        JsonObject t = new JsonObject();
        t.addProperty("user_id", customer);
        t.addProperty("provider_id", providerId);
        t.addProperty("owner_id", i(p, "user_id"));
        return add(threads, t);
    }

    private JsonObject joined(JsonObject u, JsonObject t) {
        if (t != null && i(t, "user_id") != id(u) && i(t, "owner_id") != id(u)) {
            throw new Fail("Chat not found");
        }
        return t;
    }

    private int threadId(JsonObject viewer, int providerId) {
        for (JsonObject t : threads) {
            if (viewer != null && i(t, "user_id") == id(viewer) && i(t, "provider_id") == providerId) {
                return id(t);
            }
        }
        return 0;
    }

    private JsonElement sendMessage(Req r) {
        JsonObject u = me(r), t = thread(u, ri(r, "reciever_id"), ri(r, "reciever_provider_id"), true);
        JsonObject m = new JsonObject();
        m.addProperty("thread_id", id(t));
        m.addProperty("sender_id", id(u));
        m.addProperty("message", r.p.getOrDefault("message", ""));
        m.addProperty("latitude", f(r.p.get("latitude")));
        m.addProperty("longitude", f(r.p.get("longitude")));
        put(m, r, "image");
        m.addProperty("_read", 0);
        add(messages, m);
        t.addProperty("updated_at", s(m, "created_at"));
        int to = i(t, "user_id") == id(u) ? i(t, "owner_id") : i(t, "user_id");
        JsonObject n = null;
        for (JsonObject o : notifications) {
            if (i(o, "_to") == to && "AROMA_MSG".equals(s(o, "action_type")) && i(o, "action_id") == id(t) && i(o, "is_read") == 0) {
                n = o;
            }
        }
        if (n == null) {
            n = note(to, "AROMA_MSG", id(t), u, i(t, "provider_id"), id(t), "");
        }
        n.addProperty("message", s(u, "user_name") + ": " + s(m, "message"));
        n.addProperty("unread_count", i(n, "unread_count") + 1);
        n.addProperty("_sender", id(u));
        n.addProperty("updated_at", now());
        JsonObject result = new JsonObject();
        result.addProperty("thread_id", id(t));
        JsonArray list = new JsonArray();
        list.add(pub(m));
        result.add("messages", list);
        r.msg = "Message sent";
        return one("data", result);
    }

    private JsonElement conversation(Req r) {
        JsonObject u = me(r);
        int threadId = ri(r, "thread_id");
        JsonObject t = joined(u, threadId > 0 ? find(threads, threadId) : ri(r, "reciever_provider_id") == 0 ? null
                : thread(u, ri(r, "user_id"), ri(r, "reciever_provider_id"), false));
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (t != null && i(m, "thread_id") == id(t)) {
                if (i(m, "sender_id") != id(u)) {
                    m.addProperty("_read", 1);
                }
                list.add(pub(m));
            }
        }
        return page(list, r).getAsJsonArray("data");
    }

    private JsonElement unread(Req r) {
        JsonObject u = me(r), t = joined(u, find(threads, ri(r, "thread_id")));
        JsonArray list = new JsonArray();
        for (JsonObject m : messages) {
            if (t != null && i(m, "thread_id") == id(t) && i(m, "sender_id") != id(u) && i(m, "_read") == 0) {
                m.addProperty("_read", 1);
                list.add(pub(m));
            }
        }
        return list;
    }

    private JsonElement chats(Req r) {
        JsonObject u = me(r);
        String providerId = r.p.getOrDefault("reciever_provider_id", "").trim();
        JsonObject mine = providerId.isEmpty() ? null : own(u, num(providerId));
        List<JsonObject> list = filter(threads, t -> mine == null ? i(t, "user_id") == id(u) : i(t, "provider_id") == id(mine));
        list.sort((a, b) -> s(b, "updated_at").compareTo(s(a, "updated_at")));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            JsonObject p = find(providers, i(t, "provider_id")), customer = find(users, i(t, "user_id"));
            if (p == null) {
                continue;
            }
            String last = "";
            for (JsonObject m : messages) {
                last = i(m, "thread_id") == id(t) ? s(m, "message") : last;
            }
            JsonObject o = new JsonObject();
            o.addProperty("thread_id", id(t));
            o.addProperty("reciever_provider_id", id(p));
            o.addProperty("reciever_id", i(t, "owner_id"));
            o.addProperty("user_id", id(customer));
            o.addProperty("provider_name", s(p, "name"));
            o.addProperty("user_name", s(customer, "user_name"));
            o.addProperty("image", mine == null ? s(providerView(p, u), "image") : s(customer, "image"));
            o.addProperty("last_message", last);
            o.addProperty("created_at", s(t, "created_at"));
            o.addProperty("updated_at", s(t, "updated_at"));
            out.add(o);
        }
        return out;
    }

    // ---- notifications

    private JsonObject note(int to, String type, int actionId, JsonObject sender, int providerId, int threadId, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("_to", to);
        n.addProperty("_sender", id(sender));
        n.addProperty("message", message);
        n.addProperty("action_type", type);
        n.addProperty("action_id", actionId);
        n.addProperty("reciever_provider_id", providerId);
        n.addProperty("thread_id", threadId);
        n.addProperty("is_read", 0);
        n.addProperty("unread_count", 0);
        n.addProperty("updated_at", now());
        return add(notifications, n);
    }

    private JsonObject noteView(JsonObject n) {
        JsonObject o = pub(n);
        o.add("sender", userView(find(users, i(n, "_sender")), false));
        return o;
    }

    /** A notification the backend sends on its own, from its admin account: an admin's message or an orders reminder. */
    synchronized int notice(int to, String type, String message) {
        if (admin == null) {
            admin = newUser("Aroma", "admin@backend.example");
        }
        return id(note(to, type, 0, admin, 0, 0, message));
    }

    private JsonElement notificationList(Req r) {
        JsonObject u = me(r);
        JsonArray list = new JsonArray();
        for (int k = notifications.size() - 1; k >= 0; k--) {
            if (i(notifications.get(k), "_to") == id(u)) {
                list.add(noteView(notifications.get(k)));
            }
        }
        return list;
    }

    private JsonObject myNotification(JsonObject u, int id) {
        JsonObject n = find(notifications, id);
        if (n == null || i(n, "_to") != id(u)) {
            throw new Fail("Notification not found");
        }
        return n;
    }

    private JsonElement readNotification(Req r) {
        JsonObject n = myNotification(me(r), ri(r, "id"));
        n.addProperty("is_read", 1);
        n.addProperty("unread_count", 0);
        r.msg = "Notification read";
        return noteView(n);
    }

    private JsonElement readAll(Req r) {
        JsonObject u = me(r);
        for (JsonObject n : notifications) {
            if (i(n, "_to") == id(u) && (!r.p.containsKey("notification_id") || id(n) == ri(r, "notification_id"))) {
                n.addProperty("is_read", 1);
                n.addProperty("unread_count", 0);
            }
        }
        r.msg = "Notifications read";
        return new JsonObject();
    }

    private JsonElement deleteNotifications(Req r) {
        JsonObject u = me(r);
        if (r.p.containsKey("notification_id")) {
            notifications.remove(myNotification(u, ri(r, "notification_id")));
        } else {
            notifications.removeIf(n -> i(n, "_to") == id(u));
        }
        r.msg = "Notifications deleted";
        return new JsonObject();
    }

    // ---- helpers

    private JsonObject add(List<JsonObject> list, JsonObject o) {
        o.addProperty("id", ++seq);
        o.addProperty("created_at", now());
        list.add(o);
        return o;
    }

    private static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (id(o) == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject get(List<JsonObject> list, int id, String what) {
        JsonObject o = find(list, id);
        if (o == null) {
            throw new Fail(what + " not found");
        }
        return o;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static int count(List<JsonObject> list, Predicate<JsonObject> test) {
        return filter(list, test).size();
    }

    private static JsonObject me(Req r) {
        if (r.me == null) {
            throw new Fail("Please sign in first");
        }
        return r.me;
    }

    private static String need(Req r, String key) {
        String v = r.p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(key.replace('_', ' ') + " is required");
        }
        return v.trim();
    }

    private static void put(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) {
                o.addProperty(k, r.p.get(k).trim());
            }
        }
    }

    private static void putInt(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k) && !r.p.get(k).trim().isEmpty()) {
                o.addProperty(k, num(r.p.get(k)));
            }
        }
    }

    private static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject named(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject page(List<JsonElement> list, Req r) {
        int limit = ri(r, "limit"), from = Math.max(ri(r, "offset") - 1, 0);
        JsonArray data = new JsonArray();
        for (int k = from; k < list.size() && (limit <= 0 || k < from + limit); k++) {
            data.add(list.get(k));
        }
        JsonObject o = one("data", data);
        o.addProperty("total_records", list.size());
        return o;
    }

    private static boolean matches(JsonObject o, String keyword) {
        return lower(s(o, "name") + " " + s(o, "description")).contains(keyword);
    }

    private static float minPrice(JsonObject item) {
        float min = Float.MAX_VALUE;
        for (JsonElement p : item.getAsJsonArray("price")) {
            min = Math.min(min, f(s(p.getAsJsonObject(), "price")));
        }
        return min;
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> out = new HashSet<>();
        for (String part : csv == null ? new String[0] : csv.split(",")) {
            if (num(part) > 0) {
                out.add(num(part));
            }
        }
        return out;
    }

    private static String time(String t) {
        String[] a = t.trim().split(":");
        try {
            return t.trim().isEmpty() ? "" : String.format("%02d:%02d:%02d", Integer.parseInt(a[0].trim()),
                    a.length > 1 ? Integer.parseInt(a[1].trim()) : 0, a.length > 2 ? Integer.parseInt(a[2].trim()) : 0);
        } catch (NumberFormatException e) {
            return t.trim();
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String lower(String v) {
        return v == null || v.trim().isEmpty() ? null : v.trim().toLowerCase();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return num(s(o, key));
    }

    private static int id(JsonObject o) {
        return i(o, "id");
    }

    private static int ri(Req r, String key) {
        return num(r.p.get(key));
    }

    private static int num(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float f(String v) {
        try {
            return v == null ? 0 : Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
