// Stand-in server (stands in for the app's account server): login, customers, profiles, plans, codes and pairing.
package stubs.server;

import stubs.server.Http.ApiException;
import stubs.server.Http.ErrorStyle;
import stubs.server.Http.Req;
import stubs.server.Http.Router;

import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.list;
import static stubs.server.Http.obj;

/**
 * The account server. Its errors are {"errors":{"code","message"}} in a 200 reply, as the
 * account library reads them from successful replies only; codes are those of the library's
 * ErrorCode table. The same routes serve every client of the account server.
 */
public final class Boss {
    private final Store s;

    public Boss(Store s) {
        this.s = s;
    }

    static ApiException err(String code, String message) {
        return new ApiException(200, code, message);
    }

    private Store.Session session(Req r) {
        Store.Session se = Auth.session(s, r);
        if (se == null) throw err("00000012", "user token missing or invalid");
        return se;
    }

    private static String now() {
        return OffsetDateTime.now().withNano(0).toString();
    }

    public Router routes() {
        Router r = new Router("boss", ErrorStyle.BOSS);
        // login and activation
        for (String p : new String[]{"check", "check/v3", "check/v4"}) r.post("/frontend/activation/" + p, this::check);
        r.post("/frontend/activation/oidc_token_status", q -> obj("registered_account", false));
        r.post("/frontend/activation/pair/v4", this::pair);
        r.post("/frontend/activation/pair", q -> { throw err("20030821", "hard bundle reference number invalid"); });
        r.post("/frontend/activation/customer", this::activationCustomer);
        r.post("/frontend/activation/check_pin_card", this::checkPinCard);
        r.post("/frontend/activation/check_pin_card_with_account", this::checkPinCard);
        r.post("/frontend/activation/reset_guest_status", this::resetGuest);
        r.get("/frontend/activation/get_guest_status", this::guestStatus);
        r.post("/frontend/activation/sms/request", this::smsRequest);
        r.post("/frontend/activation/sms/verify", this::smsVerify);
        r.get("/frontend/activation/campaigns", this::campaigns);
        r.post("/frontend/activation/register", this::register);
        r.post("/frontend/activation/create", this::register);
        r.post("/frontend/activation/free_trial/check", this::freeTrialCheck);
        r.post("/frontend/activation/free_trial/register", this::register);
        r.post("/frontend/activation/email_check_for_register", this::emailCheck);
        r.post("/frontend/activation/get_temporary_token", this::activationTempToken);
        r.post("/frontend/activation/link_with_tvb_account", this::linkAccount);
        r.post("/frontend/activation/htcl_hardbundle_check", q -> { throw err("20032801", "reference number invalid"); });
        r.post("/frontend/activation/htcl_hardbundle_check_without_token", q -> { throw err("20032801", "reference number invalid"); });
        r.post("/frontend/activation/htcl_hardbundle_upgrade", q -> { throw err("20032801", "reference number invalid"); });
        r.post("/frontend/activation/check_topup_eligible", this::topupEligible);
        r.post("/frontend/activation/offer_group_retain", this::offerGroupRetain);
        r.post("/frontend/activation/ctm_otp_request", q -> { throw err("20033502", "not a partner account"); });
        r.post("/frontend/activation/ctm_otp_verify", q -> { throw err("20033502", "not a partner account"); });
        r.post("/frontend/activation/ctm_prelogin_verify", q -> { throw err("20033502", "not a partner account"); });
        r.post("/frontend/activation/affiliate_program_url", q -> tempTokenReply(q, "affiliate"));
        // the customer
        r.get("/frontend/customer/profile", q -> obj("customer", customerView(session(q))));
        r.get("/frontend/customer/profile_lite", q -> obj("customer", liteView(session(q))));
        r.get("/frontend/customer/profiles", this::profiles);
        r.post("/frontend/customer/profiles", this::createProfile);
        r.get("/frontend/customer/profiles/parental_control", q -> obj("parental_control", D.copy(session(q).customer.get("parental_control"))));
        r.post("/frontend/customer/profiles/update_parental_control", this::updateParental);
        r.get("/frontend/customer/profiles/valid_mobile", this::validMobile);
        r.get("/frontend/customer/profiles/{id}", this::profile);
        r.put("/frontend/customer/profiles/{id}", this::updateProfile);
        r.post("/frontend/customer/check_email_status", this::checkEmailStatus);
        r.post("/frontend/customer/resend_tvb_account_verification_email", q -> obj("success", true));
        r.post("/frontend/customer/resend_boss_id_email", q -> obj("success", true));
        r.get("/frontend/customer/subscriptions", q -> obj("subscriptions", subscriptionViews(session(q).customer)));
        r.get("/frontend/customer/pending_subscriptions", q -> obj("subscriptions", list(), "pending_subscriptions", list()));
        r.get("/frontend/customer/premium_tvod_subscriptions", q -> obj("subscriptions", list(), "premium_tvod_subscriptions", list()));
        r.post("/frontend/customer/unsubscribe_url", this::unsubscribeUrl);
        r.post("/frontend/customer/validate_pin", this::validatePin);
        r.post("/frontend/customer/validate_email_password", this::validatePassword);
        r.post("/frontend/customer/biometric", q -> { session(q); return obj("success", true); });
        r.post("/frontend/customer/change_pin", this::changePin);
        r.post("/frontend/customer/change_email_password", this::changePassword);
        r.post("/frontend/customer/skip_password_update", q -> { session(q).customer.put("request_login_password_update", false); return obj("success", true); });
        r.post("/frontend/customer/purchase", this::purchase);
        r.get("/frontend/customer/pending_payment_records", q -> { session(q); return obj("pending_payment_records", list()); });
        r.get("/frontend/customer/get_payment_gateway_cc_info", q -> { throw err("20010701", "current payment method is not a payment gateway"); });
        r.post("/frontend/customer/update_payment_gateway_cc_expiry_date", q -> { throw err("20010701", "current payment method is not a payment gateway"); });
        r.post("/frontend/customer/update_gdpr_info", this::updateGdpr);
        r.post("/frontend/customer/trade_desk_token", q -> obj("token", "ttd-" + session(q).customerId()));
        for (String p : new String[]{"mgm_promotion_url", "mgm_redeem_offer_url", "redeem_url", "mgm_program_url", "loyalty_program_url", "affiliate_program_url"}) {
            r.post("/frontend/customer/" + p, q -> tempTokenReply(q, p));
        }
        r.get("/frontend/customer/mgm_program", this::mgmPrograms);
        r.post("/frontend/customer/register_loyalty_member", this::registerLoyalty);
        r.get("/frontend/customer/emoji_packs", this::emojiPacks);
        r.post("/frontend/customer/emoji_activate", this::activateEmoji);
        r.get("/frontend/customer/get_stb_list", this::stbList);
        r.post("/frontend/customer/update_guest_access_time", q -> { session(q).customer.put("guest_access_time", now()); return obj("success", true); });
        r.post("/frontend/customer/complete_ui_invitation", q -> { session(q).customer.put("ui_invitation", false); return obj("success", "true"); });
        r.post("/frontend/customer/update_drm_id", q -> { session(q).customer.put("drm_id", q.param("drm_id")); return obj("success", true, "drm_id", q.param("drm_id")); });
        r.post("/frontend/customer/check_pay_per_download_status", this::payPerDownloadStatus);
        r.post("/frontend/customer/pre_download", this::preDownload);
        r.post("/frontend/customer/download_log", this::downloadLog);
        r.get("/frontend/customer/pay_per_download_list", q -> obj("download_list", downloads(session(q), true)));
        r.get("/frontend/customer/monthly_download_list", q -> obj("download_list", downloads(session(q), false)));
        r.post("/frontend/customer/create_customer_activity", q -> { session(q); return obj("success", true, "campaign_code", q.param("campaign_code")); });
        r.post("/frontend/customer/accept_promotion_info", this::memberZoneUpdate);
        r.post("/frontend/customer/update_id", this::updateId);
        // forgotten password
        r.post("/frontend/forget_password/check_status", this::forgetCheckStatus);
        r.post("/frontend/forget_password/masked_mobile_number_v2", this::maskedMobile);
        r.post("/frontend/forget_password/regenerate_password", this::regenerateByPhone);
        r.post("/frontend/forget_password/regenerate_password_by_email", this::regenerateByEmail);
        // member zone
        r.post("/frontend/member_zone/update", this::memberZoneUpdate);
        r.post("/frontend/member_zone/update_email", this::updateEmail);
        r.post("/frontend/member_zone/request_email_update", this::requestEmailUpdate);
        r.post("/frontend/member_zone/confirm_email_update", this::confirmEmailUpdate);
        r.post("/frontend/member_zone/update_mobile_number", this::updateMobile);
        r.post("/frontend/member_zone/update_debit_method", q -> { throw err("20010801", "current payment method is not a payment gateway"); });
        // payment gateway pages (a stand-in: they always end unpaid)
        r.get("/frontend/pay_dollar/add_member", q -> paymentUrl(q, "add_member"));
        r.get("/frontend/pay_dollar/add_member_for_register", q -> paymentUrl(q, "add_member_for_register"));
        r.get("/frontend/pay_dollar/payment_request", q -> paymentUrl(q, "payment_request"));
        r.post("/frontend/pay_dollar/payment_gateway_ap_sms", q -> { throw err("20031910", "payment method not eligible"); });
        r.post("/frontend/google_iap/resume", q -> { throw err("00000001", "no purchase record found"); });
        r.post("/frontend/google_iap/purchase", q -> { throw err("00000001", "no purchase record found"); });
        // one-time codes
        r.post("/frontend/otc/generate", this::otcGenerate);
        r.post("/frontend/otc/check_status", this::otcStatus);
        r.post("/frontend/otc/void", this::otcVoid);
        // temporary tokens
        r.post("/frontend/temporary_token_mappings/temporary_token", this::tempToken);
        // plans and offers
        r.post("/frontend/purchasable_items/available_upsell_types", this::upsellTypes);
        r.post("/frontend/purchasable_items/by_customer/v2", this::purchasableItems);
        r.post("/frontend/purchasable_items/by_codes", this::purchasableItems);
        r.post("/frontend/purchasable_items/by_pay_per_download", this::purchasableItems);
        r.post("/frontend/purchasable_items/by_download_monthly", this::purchasableItems);
        r.post("/frontend/purchasable_items/by_downloads", this::purchasableItems);
        r.get("/frontend/offer_groups", this::offerGroups);
        r.get("/frontend/offer_groups/by_code", this::offerGroups);
        r.post("/frontend/customer/promotion_offer_url", q -> tempTokenReply(q, "promotion_offer_url"));
        r.post("/frontend/big_big_channel/request", q -> obj("success", true, "request_id", "bbc-" + session(q).customerId()));
        r.get("/surveys/frontend/surveys", this::bossSurveys);
        // devices
        r.get("/frontend/devices/quota", this::quota);
        new Pairing(s, this).routes(r);
        return r;
    }

    // ---- views

    /** A customer's subscriptions joined with their plans. */
    static List<Map<String, Object>> subscriptionsOf(Store s, Map<String, Object> customer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sub : D.maps(customer.get("subscriptions"))) {
            Map<String, Object> plan = D.find(D.maps(s.accounts.get("plans")), "code", D.str(sub, "plan"));
            if (plan == null) continue;
            String end = D.str(sub, "contract_end");
            if (end != null && OffsetDateTime.parse(end).isBefore(OffsetDateTime.now())) continue;
            Map<String, Object> m = D.copy(sub);
            m.put("subscription_tags", D.copy(plan.get("subscription_tags")));
            m.put("libs", D.copy(plan.get("libs")));
            m.put("plan_item", plan);
            out.add(m);
        }
        return out;
    }

    List<Object> subscriptionViews(Map<String, Object> customer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sub : subscriptionsOf(s, customer)) {
            Map<String, Object> plan = D.map(sub.get("plan_item"));
            Map<String, Object> item = D.copy(plan);
            item.remove("subscription_tags");
            item.remove("libs");
            item.put("viewing_platform", "all");
            item.put("type", "campaign");
            String end = D.str(sub, "contract_end");
            String start = serverTime(D.str(sub, "contract_start"));
            out.add(obj("id", sub.get("id"), "libs", sub.get("libs"), "subscription_tags", sub.get("subscription_tags"),
                    "free_subscription_tags", list(), "effective_from", start,
                    "contract_start", start, "contract_end", serverTime(end),
                    "contract_end_ts", OffsetDateTime.parse(end).toEpochSecond(), "allow_to_unsubscribe", true, "iap_campaign", false,
                    "status", "active", "item", item,
                    "campaign", D.pick(plan, "code", "title_chi", "title_eng", "long_description_chi", "long_description_eng")));
        }
        return out;
    }

    /** A stored ISO-8601 time as the subscription calls send it: "yyyy-MM-dd HH:mm:ss", on the clock of its own offset. */
    private static String serverTime(String iso) {
        return OffsetDateTime.parse(iso).toLocalDateTime().format(Content.EPG_TIME);
    }

    Map<String, Object> profileView(Map<String, Object> p, int number) {
        return obj("id", Long.parseLong(D.str(p, "id")), "status", p.get("status"), "profile_name", p.get("profile_name"),
                "is_default", D.bool(p, "is_master"), "gender", p.get("gender"), "month_of_birth", p.get("month_of_birth"),
                "year_of_birth", p.get("year_of_birth"), "profile_number", number, "profile_class", p.get("profile_class"),
                "profile_color", p.get("profile_color"), "profile_icon_id", p.get("profile_icon_id"),
                "interested_genre", D.copy(p.get("interested_genre")), "mobile_number", p.get("mobile_number"));
    }

    /**
     * The customer as the account calls return it. The fields of the shared base type are sent both
     * as boss_id-style and bossId-style keys, since the app's two client stacks read them under
     * those two spellings.
     */
    boolean isGold(Map<String, Object> c) {
        for (Map<String, Object> sub : subscriptionsOf(s, c)) if (D.objs(sub.get("subscription_tags")).contains("gold")) return true;
        return false;
    }

    Map<String, Object> customerView(Store.Session se) {
        Map<String, Object> c = se.customer;
        boolean gold = isGold(c);
        List<Object> freeTvod = new ArrayList<>();
        int quota = 0;
        for (Map<String, Object> sub : subscriptionsOf(s, c)) {
            quota = Math.max(quota, (int) D.num(D.map(sub.get("plan_item")), "download_quota", 0));
        }
        Map<String, Object> m = obj(
                "id", c.get("id"), "is_master", true, "status", c.get("status"), "is_mobile_free_trial", false,
                "area_code", c.get("area_code"), "profile_enable", D.bool(c, "profile_enable"),
                "accepts_telemarketing", D.bool(c, "accepts_telemarketing"),
                "accepts_promotional_info", D.bool(c, "accepts_promotional_info"),
                "accepts_adult_content", false, "max_download_quota", quota, "title", c.get("title"),
                "first_name", c.get("first_name"), "last_name", c.get("last_name"), "chinese_name", c.get("chinese_name"),
                "service_mean", c.get("service_mean"), "gender", c.get("gender"),
                "acceptance_of_eu_cookies_policy", true, "acceptance_of_eu_privacy_notice", true,
                "acceptance_of_eu_third_party_promo", false, "need_acceptance_of_eu_third_party_promo", false,
                "current_ui_customer_description_eng", gold ? "Gold member" : "Free member",
                "current_ui_customer_description_chi", gold ? "黃金會員" : "免費會員",
                "mobile_number", c.get("mobile_number"), "ui_invitation", D.bool(c, "ui_invitation"),
                "login_email_verified", D.bool(c, "login_email_verified"), "drm_id", c.get("drm_id"),
                "debit_methods", list(), "billing_cycle_started_at", firstStart(c),
                "location", "HK", "accepts_tos", D.bool(c, "accepts_tos"), "accepts_pics", D.bool(c, "accepts_pics"), "id_value", c.getOrDefault("id_value", ""));
        Object[][] base = {
                {"boss_id", "bossId", c.get("id")},
                {"profile_id", "profileId", se.profileId == null ? null : Long.parseLong(se.profileId)},
                {"login_email_status", "loginEmailStatus", D.bool(c, "login_email_verified") ? "verified" : "unverified"},
                {"email", "email", c.get("email")},
                // "paid" while a plan with a price runs, else "free" (the app's free-user checks read it)
                {"customer_stage", "customerStage", subscriptionsOf(s, c).stream().anyMatch(sub -> D.num(D.map(sub.get("plan_item")), "price", 0) > 0) ? "paid" : "free"},
                {"current_ui_display_level", "currentUiDisplayLevel", D.num(c, "ui_display_level", 1)},
                {"current_ui_sub_display_level", "currentUiSubDisplayLevel", 0},
                {"ad_free", "adFree", gold},
                {"loyalty_member_id", "loyaltyMemberId", c.get("loyalty_member_id")},
                {"loyalty_status", "loyaltyStatus", c.get("loyalty_member_id") == null ? "none" : "member"},
                {"concurrent_count_for_stb", "concurrentCountForStb", 1},
                {"concurrent_count_for_non_stb", "concurrentCountForNonStb", gold ? 2 : 1},
                {"viewing_platform", "viewingPlatform", "all"},
                {"customer_type", "customerType", c.get("customer_type")},
                {"sales_channel", "salesChannel", c.get("sales_channel")},
                {"saleschannel", "saleschannel", c.get("sales_channel")},
                {"request_login_password_update", "requestLoginPasswordUpdate", D.bool(c, "request_login_password_update")},
                {"expired_credit_card", "expiredCreditCard", 0},
                {"with_free_tvod", "withFreeTvod", false},
                {"free_tvod_categories", "freeTvodCategories", freeTvod},
                // the package id: the codes of the running plans
                {"pkgid", "pkgid", String.join(",", subscriptionsOf(s, c).stream().map(sub -> D.str(sub, "plan")).toArray(String[]::new))},
        };
        for (Object[] b : base) {
            if (b[2] == null) continue;
            m.put((String) b[0], b[2]);
            m.put((String) b[1], b[2]);
        }
        m.put("subscriptions", subscriptionViews(c));
        return m;
    }

    private static String firstStart(Map<String, Object> c) {
        List<Map<String, Object>> subs = D.maps(c.get("subscriptions"));
        return subs.isEmpty() ? null : D.str(subs.get(0), "contract_start").substring(0, 10);
    }

    Map<String, Object> liteView(Store.Session se) {
        Map<String, Object> full = customerView(se);
        full.remove("subscriptions");
        full.put("cached_at", now());
        return full;
    }

    // ---- login

    /** Checks a login id (e-mail, customer id or mobile number) and password; answers the matching customers. */
    private Object check(Req r) {
        String id = r.param("id");
        String pin = r.param("pin");
        if (id == null || id.trim().isEmpty()) throw err("00000002", "missing id");
        List<Map<String, Object>> found = s.customersByLogin(id);
        if (found.isEmpty()) throw err("00000001", "no customer with this id");
        List<Object> customers = new ArrayList<>();
        for (Map<String, Object> c : found) {
            if (pin == null || !pin.equals(D.str(c, "password"))) continue;
            if ("blocked".equals(c.get("status"))) throw err("20030713", "customer blocked");
            String temp = s.newToken("t-");
            s.tempTokens.put(temp, obj("customer_id", c.get("id"), "kind", "login", "expires", System.currentTimeMillis() + 600_000L));
            customers.add(obj("id", c.get("id"), "temp_login_token", temp, "sales_channel", c.get("sales_channel"),
                    "status", c.get("status"), "first_name", c.get("first_name"), "last_name", c.get("last_name"),
                    "masked_email", maskEmail(D.str(c, "email")),
                    "accepted_tos", D.bool(c, "accepts_tos"), "accepted_pics", D.bool(c, "accepts_pics"),
                    "acceptance_of_eu_cookies_policy", true, "acceptance_of_eu_privacy_notice", true,
                    "need_acceptance_of_eu_third_party_promo", false, "profile_enable", D.bool(c, "profile_enable"),
                    "current_ui_customer_description_eng", isGold(c) ? "Gold member" : "Free member",
                    "current_ui_customer_description_chi", isGold(c) ? "黃金會員" : "免費會員"));
        }
        if (customers.isEmpty()) throw err("20030702", "id or password invalid");
        return obj("customers", customers);
    }

    /** The customer a temporary login token or a current session stands for. */
    private Map<String, Object> customerFor(Req r, String id) {
        String temp = r.param("temp_login_token");
        if (temp != null && !temp.isEmpty()) {
            Map<String, Object> t = s.tempTokens.get(temp);
            if (t == null || D.num(t, "expires", 0) < System.currentTimeMillis()) throw err("20667701", "id or token invalid");
            if (id != null && !id.equals(D.str(t, "customer_id"))) throw err("20667701", "id or token invalid");
            return s.customerById(D.str(t, "customer_id"));
        }
        String account = r.param("account_token");
        Store.Session se = account == null ? Auth.session(s, r) : s.sessions.get(account);
        if (se != null && (id == null || id.equals(se.customerId()))) return se.customer;
        throw err("20667701", "id or token invalid");
    }

    /** Binds this device to the customer: a new user token for it, on the chosen profile. */
    private Object pair(Req r) {
        String id = r.param("id");
        Map<String, Object> c = (id == null || id.isEmpty()) && r.boolParam("guest_login") ? guestFor(r) : customerFor(r, id);
        if (c == null) throw err("00000001", "customer not found");
        if (!"active".equals(c.get("status"))) throw err("20030811", "inactive account");
        Map<String, Object> device = D.map(r.json().get("device"));
        String deviceId = device == null ? null : D.str(device, "id");
        long others = s.sessions.values().stream().filter(x -> x.customer == c && (deviceId == null || !deviceId.equals(x.deviceId))).count();
        if (others >= D.num(c, "max_devices", 5)) throw err("20030803", "device quota reached");
        String profileId = r.param("profile_id");
        List<Map<String, Object>> profiles = D.maps(c.get("profiles"));
        if (profileId == null || profileId.isEmpty() || s.profileOf(c, profileId) == null) {
            if (profileId != null && !profileId.isEmpty()) throw err("00000001", "profile not found");
            profileId = profiles.isEmpty() ? null : D.str(profiles.get(0), "id");
        }
        String temp = r.param("temp_login_token");
        if (temp != null) s.tempTokens.remove(temp);
        // a device keeps one session
        if (deviceId != null) s.sessions.values().removeIf(x -> deviceId.equals(x.deviceId));
        Store.Session se = s.login(c, profileId);
        se.deviceId = deviceId;
        Map<String, Object> view = customerView(se);
        view.put("token", se.token);
        view.put("access_token", se.token);
        view.put("refresh_token", s.newToken("r-"));
        return obj("customer", view);
    }

    /** The guest account of the calling device: made on its first guest login, the same one after. */
    private Map<String, Object> guestFor(Req r) {
        Map<String, Object> device = D.map(r.json().get("device"));
        String deviceId = device == null ? null : D.str(device, "id");
        if (deviceId == null) throw err("00000002", "missing device id");
        String guestId = "G" + Integer.toUnsignedString(deviceId.hashCode());
        Map<String, Object> c = s.customerById(guestId);
        if (c == null) {
            c = obj("id", guestId, "status", "active", "customer_type", "GUS", "sales_channel", "apps", "service_mean", "apps",
                    "ui_display_level", 2, "is_guest", true, "accepts_tos", true, "accepts_pics", true, "profile_enable", false,
                    "max_devices", 1,
                    "profiles", list(obj("id", "1", "profile_name", "Guest", "profile_class", "general", "is_master", true, "status", "active")),
                    "subscriptions", list(obj("id", 1, "plan", "BASIC_FREE", "contract_start", now(), "contract_end", "2030-12-31T23:59:59+08:00")),
                    "set_top_boxes", list(), "parental_control", obj("enabled", false, "start_time", "22:00", "end_time", "07:00"));
            s.customers.add(c);
        }
        s.guestDevices.put(deviceId, true);
        return c;
    }

    private Object activationCustomer(Req r) {
        String temp = r.param("temporary_token");
        if (temp != null) {
            Map<String, Object> t = s.tempTokens.get(temp);
            if (t == null) throw err("20667701", "id or token invalid");
            Store.Session se = s.sessions.get(D.str(t, "user_token"));
            if (se == null) throw err("20667701", "id or token invalid");
            return obj("customer", customerView(se));
        }
        String id = r.param("id");
        List<Map<String, Object>> found = s.customersByLogin(id);
        for (Map<String, Object> c : found) {
            if (D.str(c, "password").equals(r.param("pin"))) {
                Map<String, Object> m = D.pick(c, "id", "email", "first_name", "last_name", "mobile_number", "area_code", "sales_channel", "status");
                return obj("customer", m);
            }
        }
        throw err("20030702", "id or password invalid");
    }

    private Object checkPinCard(Req r) {
        String pin = r.param("pin");
        Map<String, Object> card = D.find(D.maps(s.accounts.get("pin_cards")), "pin", pin);
        if (card == null) throw err("20030901", "pin card invalid");
        if ("activated".equals(card.get("status"))) throw err("20030904", "pin card already activated");
        Map<String, Object> plan = D.find(D.maps(s.accounts.get("plans")), "code", D.str(card, "plan"));
        // the campaigns the card's plan can be taken with, basic or premium by the plan's type
        List<Object> basic = new ArrayList<>();
        List<Object> premium = new ArrayList<>();
        for (Map<String, Object> c : D.maps(s.accounts.get("campaigns"))) {
            if (!D.str(card, "plan").equals(c.get("code"))) continue;
            String id = String.valueOf(c.get("id"));
            ("premium".equals(plan.get("type")) ? premium : basic).add(obj("id", id, "campaign_id", id,
                    "effective_date", now(), "campaign_type", plan.get("type"), "campaign", D.copy(c)));
        }
        return obj("pin_card", obj("pin", pin, "status", card.get("status"), "campaign", D.copy(plan),
                "available_basic_campaigns", basic, "available_premium_campaigns", premium, "template", card.get("template")));
    }

    private Object resetGuest(Req r) {
        Map<String, Object> d = D.map(r.json().get("device"));
        String id = d == null ? null : D.str(d, "id");
        if (id == null) throw err("00000002", "missing device id");
        s.guestDevices.remove(id);
        return obj("success", true);
    }

    /** Whether a device has logged in as a guest (reset_guest_status clears it). */
    private Object guestStatus(Req r) {
        String id = r.param("id");
        if (id == null || id.isEmpty()) throw err("00000002", "missing id");
        return obj("with_guest", s.guestDevices.containsKey(id));
    }

    // ---- sms codes, registration

    private final Map<String, String> smsCodes = new LinkedHashMap<>();

    /** Makes a verification code for a mobile number. No SMS can be sent here: the code is printed. */
    private Object smsRequest(Req r) {
        String mobile = r.param("mobile_number");
        if (mobile == null || !mobile.matches("\\d{8}")) throw err("20030101", "mobile number invalid");
        String code = s.digits(6);
        synchronized (smsCodes) {
            smsCodes.put(mobile, code);
        }
        System.out.println("[stub server] SMS to " + mobile + ": verification code " + code);
        return obj("success", true, "matched_accounts", D.find(s.customers, "mobile_number", mobile) != null);
    }

    private boolean codeMatches(String mobile, String code) {
        synchronized (smsCodes) {
            return code != null && code.equals(smsCodes.get(mobile));
        }
    }

    private Object smsVerify(Req r) {
        if (!codeMatches(r.param("mobile_number"), r.param("verification_code"))) throw err("20030503", "verification code invalid");
        return obj("success", true);
    }

    /** Campaigns matching the query: service mean, campaign type, free trial, hard-bundle type, T0. */
    private Object campaigns(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : D.maps(s.accounts.get("campaigns"))) {
            if (r.boolParam("mobile_free_trial") && !D.bool(c, "mobile_free_trial")) continue;
            if (r.boolParam("t0") && !D.bool(c, "t0")) continue;
            if (r.param("service_mean") != null && !r.param("service_mean").equals(c.get("service_mean"))) continue;
            if (r.param("campaign_type") != null && !r.param("campaign_type").equals(c.get("campaign_type"))) continue;
            if (r.param("type") != null && !r.param("type").equals(c.get("type"))) continue;
            out.add(D.copy(c));
        }
        return obj("campaigns", out);
    }

    private Object freeTrialCheck(Req r) {
        String mobile = r.param("mobile_number");
        if (mobile == null || !mobile.matches("\\d{8}")) throw err("20030202", "mobile number invalid");
        if (D.find(s.customers, "mobile_number", mobile) != null) throw err("20030201", "mobile number registered");
        return smsRequest(r);
    }

    /** Creates a customer from a registration form (kept in memory). */
    private Object register(Req r) {
        Map<String, Object> b = r.json();
        Map<String, Object> form = D.map(b.get("register"));
        if (form == null) form = D.map(b.get("customer"));
        if (form == null) form = b;
        String email = D.str(form, "email");
        String mobile = D.str(form, "mobile_number");
        String password = D.str(form, "password");
        if (password == null) password = D.str(b, "tvb_account_password");
        if (email == null || password == null) throw err("00000002", "e-mail and password are required");
        if (!s.customersByLogin(email).isEmpty()) throw err("20030723", "e-mail already registered");
        String code = D.str(form, "verification_code");
        if (code == null) code = D.str(b, "verification_code");
        if (mobile != null && !codeMatches(mobile, code)) throw err("20030503", "verification code invalid");
        String id;
        synchronized (s.customers) {
            id = String.valueOf(80000001 + s.customers.size());
            while (s.customerById(id) != null) id = String.valueOf(Long.parseLong(id) + 1);
            Map<String, Object> c = obj("id", id, "email", email, "password", password, "pin", D.str(form, "pin") == null ? "0000" : D.str(form, "pin"),
                    "first_name", D.str(form, "first_name"), "last_name", D.str(form, "last_name"), "mobile_number", mobile,
                    "area_code", D.str(form, "area_code") == null ? "852" : D.str(form, "area_code"), "sales_channel", "apps",
                    "service_mean", "apps", "status", "active", "customer_type", "free", "ui_display_level", 2,
                    "login_email_verified", false, "accepts_tos", true, "accepts_pics", true, "profile_enable", true, "max_devices", 2,
                    "profiles", list(obj("id", id + "1", "profile_name", D.str(form, "first_name") == null ? "Me" : D.str(form, "first_name"),
                            "profile_class", "general", "is_master", true, "profile_icon_id", "1", "profile_color", "#2a6fdb", "status", "active")),
                    "subscriptions", list(obj("id", Long.parseLong(id), "plan", "BASIC_FREE", "contract_start", now(), "contract_end", "2030-12-31T23:59:59+08:00")),
                    "set_top_boxes", list(), "parental_control", obj("enabled", false, "start_time", "22:00", "end_time", "07:00"));
            s.customers.add(c);
        }
        String temp = s.newToken("t-");
        s.tempTokens.put(temp, obj("customer_id", id, "kind", "login", "expires", System.currentTimeMillis() + 600_000L));
        return obj("customer", obj("id", id, "email", email, "temp_login_token", temp, "status", "active"));
    }

    private Object emailCheck(Req r) {
        String email = r.param("email");
        if (email == null || !email.contains("@")) throw err("invalid_email", "e-mail invalid");
        List<Object> accounts = new ArrayList<>();
        for (Map<String, Object> c : s.customersByLogin(email)) {
            accounts.add(obj("id", Integer.parseInt(D.str(c, "id")), "masked_boss_id", mask(D.str(c, "id"), 2, 2),
                    "email", D.str(c, "email"), "masked_mobile_number", mask(D.str(c, "mobile_number"), 0, 4),
                    "current_ui_customer_description_chi", D.str(c, "customer_type"),
                    "current_ui_customer_description_eng", D.str(c, "customer_type"),
                    "platform", D.str(c, "sales_channel"),
                    "email_verify_status", Boolean.TRUE.equals(c.get("login_email_verified")) ? "verified" : "unverified",
                    "customer_type", D.str(c, "customer_type"), "email_housekeep_status", null,
                    "accepts_promotional_info", Boolean.TRUE.equals(c.get("accepts_promotional_info")),
                    "accepts_telemarketing", Boolean.TRUE.equals(c.get("accepts_telemarketing"))));
        }
        return obj("tvb_account_is_created", !accounts.isEmpty(),
                "tvb_account_id", accounts.isEmpty() ? 0 : ((Map<?, ?>) accounts.get(0)).get("id"), "email_accounts", accounts);
    }

    private Object activationTempToken(Req r) {
        Map<String, Object> c = s.customerById(r.param("account_id"));
        if (c == null || !D.str(c, "email").equalsIgnoreCase(String.valueOf(r.param("email")))) throw err("00000001", "account not found");
        String temp = s.newToken("t-");
        s.tempTokens.put(temp, obj("customer_id", c.get("id"), "kind", "link", "expires", System.currentTimeMillis() + 600_000L));
        return obj("temporary_token", temp);
    }

    private Object linkAccount(Req r) {
        Map<String, Object> t = s.tempTokens.get(String.valueOf(r.param("temporary_token")));
        if (t == null) throw err("20667701", "id or token invalid");
        Map<String, Object> c = s.customerById(D.str(t, "customer_id"));
        String pw = r.param("tvb_account_password");
        if (pw == null || pw.isEmpty()) throw err("new_password_empty", "password empty");
        if (!r.boolParam("create_tvb_account") && !pw.equals(D.str(c, "password"))) throw err("20012001", "e-mail or password invalid");
        c.put("password", pw);
        return obj("success", true, "customer", D.pick(c, "id", "email"));
    }

    private Object topupEligible(Req r) {
        Store.Session se = session(r);
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) {
            if (D.objs(sub.get("subscription_tags")).contains("gold")) return obj("status", true);
        }
        return obj("status", false);
    }

    // ---- customer calls

    private Object profiles(Req r) {
        Store.Session se = session(r);
        List<Object> out = new ArrayList<>();
        int n = 1;
        for (Map<String, Object> p : D.maps(se.customer.get("profiles"))) {
            if ("inactive".equals(p.get("status"))) continue;
            out.add(profileView(p, n++));
        }
        return obj("max_profile_count", 5, "current_profile_count", out.size(), "update_profile_class", D.bool(se.customer, "profile_enable"), "profiles", out);
    }

    private Map<String, Object> ownProfile(Req r, Store.Session se) {
        Map<String, Object> p = s.profileOf(se.customer, r.pathParam("id"));
        if (p == null || "inactive".equals(p.get("status"))) throw err("00000001", "profile not found");
        return p;
    }

    private Object profile(Req r) {
        Store.Session se = session(r);
        Map<String, Object> p = ownProfile(r, se);
        return obj("profile", profileView(p, D.maps(se.customer.get("profiles")).indexOf(p) + 1));
    }

    private static final String[] PROFILE_FIELDS = {"profile_name", "gender", "month_of_birth", "year_of_birth", "status",
            "profile_icon_id", "profile_class", "profile_color", "interested_genre", "mobile_number", "accepts_of_profile_pics"};

    private Object updateProfile(Req r) {
        Store.Session se = session(r);
        Map<String, Object> p = ownProfile(r, se);
        Map<String, Object> b = D.map(r.json().get("profile"));
        if (b == null) b = r.json();
        if (b.containsKey("mobile_number") && !String.valueOf(b.get("mobile_number")).matches("\\d{8}")) throw err("20030101", "mobile number invalid");
        if (b.containsKey("profile_name") && String.valueOf(b.get("profile_name")).trim().isEmpty()) throw err("invalid_value", "profile name empty");
        for (String k : PROFILE_FIELDS) if (b.containsKey(k)) p.put(k, D.copy(b.get(k)));
        if ("inactive".equals(p.get("status")) && D.bool(p, "is_master")) {
            p.put("status", "active");
            throw err("invalid_value", "the main profile cannot be removed");
        }
        if ("inactive".equals(p.get("status"))) s.sessions.values().stream().filter(x -> D.str(p, "id").equals(x.profileId)).forEach(x -> x.profileId = null);
        return obj("profile", profileView(p, D.maps(se.customer.get("profiles")).indexOf(p) + 1));
    }

    private Object createProfile(Req r) {
        Store.Session se = session(r);
        Map<String, Object> b = D.map(r.json().get("profile"));
        if (b == null) b = r.json();
        String name = D.str(b, "profile_name");
        if (name == null || name.trim().isEmpty()) throw err("00000002", "profile name missing");
        List<Object> all = D.objs(se.customer.get("profiles"));
        long active = D.maps(all).stream().filter(p -> !"inactive".equals(p.get("status"))).count();
        if (active >= 5) throw err("invalid_value", "no more profiles allowed");
        long max = 0;
        for (Map<String, Object> p : D.maps(all)) max = Math.max(max, D.num(p, "id", 0));
        Map<String, Object> p = obj("id", String.valueOf(max + 1), "status", "active", "is_master", false, "profile_class", "general",
                "interested_genre", list());
        for (String k : PROFILE_FIELDS) if (b.containsKey(k)) p.put(k, D.copy(b.get(k)));
        all.add(p);
        return obj("profile", profileView(p, all.size()));
    }

    private Object updateParental(Req r) {
        Store.Session se = session(r);
        String start = r.param("start_time");
        String end = r.param("end_time");
        if (start == null || end == null || !start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) throw err("invalid_value", "times must be HH:mm");
        Map<String, Object> pc = obj("enabled", r.boolParam("enabled"), "start_time", start, "end_time", end);
        se.customer.put("parental_control", pc);
        return obj("parental_control", D.copy(pc));
    }

    private Object validMobile(Req r) {
        session(r);
        String m = r.param("mobile_number");
        return obj("valid_mobile", m != null && m.matches("[4-9]\\d{7}"));
    }

    private Object checkEmailStatus(Req r) {
        Store.Session se = session(r);
        boolean verified = D.bool(se.customer, "login_email_verified");
        return obj("email", se.customer.get("email"), "email_verified", verified,
                "redirect_url", verified ? null : "${base}/web/verify-email?token=" + se.token);
    }

    private Object validatePin(Req r) {
        Store.Session se = session(r);
        if (!D.str(se.customer, "pin").equals(r.param("pin"))) throw err("20010202", "pin incorrect");
        return obj("success", true);
    }

    private Object validatePassword(Req r) {
        String email = r.param("email");
        Store.Session se = Auth.session(s, r);
        Map<String, Object> c = se != null ? se.customer : null;
        if (c == null) {
            List<Map<String, Object>> found = s.customersByLogin(email);
            c = found.isEmpty() ? null : found.get(0);
        }
        if (c == null || (email != null && !email.equalsIgnoreCase(D.str(c, "email")) && !email.equals(D.str(c, "id")))
                || !D.str(c, "password").equals(r.param("password"))) {
            throw err("20012001", "e-mail or password invalid");
        }
        return obj("success", true);
    }

    private Object changePin(Req r) {
        Store.Session se = session(r);
        String oldPin = D.str(r.json(), "old_pin");
        String newPin = D.str(r.json(), "new_pin");
        if (!D.str(se.customer, "pin").equals(oldPin)) throw err("20010202", "pin incorrect");
        if (newPin == null || !newPin.matches("\\d{4}")) throw err("20010201", "pin must be 4 digits");
        se.customer.put("pin", newPin);
        return obj("success", true);
    }

    private Object changePassword(Req r) {
        Store.Session se = session(r);
        if (!D.str(se.customer, "password").equals(D.str(r.json(), "old_password"))) throw err("20010203", "password incorrect");
        String pw = D.str(r.json(), "new_password");
        if (pw == null || pw.length() < 8) throw err("20010204", "password too short");
        se.customer.put("password", pw);
        se.customer.put("request_login_password_update", false);
        return obj("success", true);
    }

    /**
     * Takes up a plan: with a pin card (the card's plan), or a free plan by its code. Paying for a
     * plan needs the payment service, which is not here: such a purchase is refused, unpaid.
     */
    private Object purchase(Req r) {
        Store.Session se = session(r);
        String pinCard = r.param("pin_card");
        List<Object> codes = D.objs(r.json().get("code"));
        if (codes.isEmpty() && r.param("code") != null) codes = list(r.param("code"));
        String planCode;
        if (pinCard != null && !pinCard.isEmpty()) {
            Map<String, Object> card = D.find(D.maps(s.accounts.get("pin_cards")), "pin", pinCard);
            if (card == null) throw err("20030901", "pin card invalid");
            if ("activated".equals(card.get("status"))) throw err("20030904", "pin card already activated");
            card.put("status", "activated");
            planCode = D.str(card, "plan");
        } else {
            if (codes.isEmpty()) throw err("00000002", "missing code");
            Map<String, Object> plan = D.find(D.maps(s.accounts.get("plans")), "code", String.valueOf(codes.get(0)));
            if (plan == null) throw err("00000001", "plan not found");
            if (D.num(plan, "price", 0) > 0) throw err("20031910", "payment method not eligible: no payment service");
            planCode = D.str(plan, "code");
        }
        Map<String, Object> sub = obj("id", System.currentTimeMillis() % 1_000_000, "plan", planCode, "contract_start", now(),
                "contract_end", ZonedDateTime.now().plusMonths(1).toOffsetDateTime().withNano(0).toString());
        D.objs(se.customer.get("subscriptions")).add(sub);
        return obj("success", true, "subscriptions", subscriptionViews(se.customer));
    }

    /** Keeps the customer on an offer group; the customer's PIN confirms it. */
    private Object offerGroupRetain(Req r) {
        Store.Session se = session(r);
        if (!D.str(se.customer, "pin").equals(r.param("pin"))) throw err("20010202", "pin incorrect");
        if (D.find(D.maps(s.accounts.get("campaigns")), "id", r.param("campaign_id")) == null) throw err("00000001", "campaign not found");
        return obj("success", true);
    }

    private Object updateGdpr(Req r) {
        Store.Session se = session(r);
        for (Map.Entry<String, Object> e : r.json().entrySet()) if (e.getValue() instanceof Boolean) se.customer.put(e.getKey(), e.getValue());
        return obj("success", true);
    }

    /** A temporary token for the web page a call opens (member-get-member, loyalty, redeem, affiliate). */
    private Object tempTokenReply(Req r, String purpose) {
        Store.Session se = session(r);
        String temp = s.newToken("tt-");
        s.tempTokens.put(temp, obj("user_token", se.token, "customer_id", se.customerId(), "kind", purpose,
                "expires", System.currentTimeMillis() + 600_000L));
        return obj("tempToken", temp, "url", "${base}/web/" + purpose + "?tempToken=" + temp);
    }

    /** The unsubscription page (signed in by a temporary token) and the page it ends on. */
    private Object unsubscribeUrl(Req r) {
        Map<String, Object> t = D.map(tempTokenReply(r, "unsubscribe"));
        return obj("unsubscribe_url", t.get("url"), "unsubscribe_completed_url", "${base}/web/unsubscribe_completed",
                "temp_token", t.get("tempToken"));
    }

    private Object mgmPrograms(Req r) {
        Store.Session se = session(r);
        Object programs = D.copy(s.accounts.get("mgm_programs"));
        // each member has their own referral code per programme, and the count of orders it brought
        for (Map<String, Object> p : D.maps(programs)) {
            p.put("referral_code", "R" + se.customerId() + "-" + p.get("id"));
            p.put("number_of_referred_order", D.num(se.customer, "referred_orders", 0));
        }
        return obj("mgm_programs", programs);
    }

    private Object registerLoyalty(Req r) {
        Store.Session se = session(r);
        if (se.customer.get("loyalty_member_id") == null) se.customer.put("loyalty_member_id", "LP" + se.customerId());
        return obj("success", true);
    }

    private List<Map<String, Object>> emojiPacksFor(Store.Session se) {
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) plans.add(sub.get("plan"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : D.maps(s.accounts.get("emoji_packs"))) {
            for (Object plan : D.objs(p.get("plans"))) if (plans.contains(plan)) { out.add(p); break; }
        }
        return out;
    }

    /**
     * The customer's set-top boxes, each box id encrypted as the BOSS sends it: AES/CBC/PKCS5 with the app's
     * key and the customer's BOSS id as IV (both UTF-8, zero-padded to 16 bytes), Base64.
     */
    private Object stbList(Req r) {
        Store.Session se = session(r);
        List<Map<String, Object>> boxes = new ArrayList<>();
        for (Map<String, Object> box : D.maps(D.copy(se.customer.get("set_top_boxes")))) {
            try {
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                        new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(com.ixletor.app.AppConstant.AES_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8), 16), "AES"),
                        new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(se.customerId().getBytes(java.nio.charset.StandardCharsets.UTF_8), 16)));
                box.put("stbid", java.util.Base64.getEncoder().encodeToString(cipher.doFinal(D.str(box, "stbid").getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            boxes.add(box);
        }
        return obj("set_top_boxes", boxes);
    }

    private Object emojiPacks(Req r) {
        Store.Session se = session(r);
        List<Object> active = D.objs(se.customer.computeIfAbsent("active_emoji_packs", k -> new ArrayList<>()));
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> p : emojiPacksFor(se)) if (active.contains(p.get("id"))) ids.add(p.get("id"));
        return obj("emoji_packs", ids);
    }

    private Object activateEmoji(Req r) {
        Store.Session se = session(r);
        String id = r.param("emoji_pack_id");
        for (Map<String, Object> p : emojiPacksFor(se)) {
            if (D.str(p, "id").equals(id)) {
                List<Object> active = D.objs(se.customer.computeIfAbsent("active_emoji_packs", k -> new ArrayList<>()));
                if (!active.contains(id)) active.add(id);
                return obj("success", true);
            }
        }
        throw err("00000001", "emoji pack not found for this plan");
    }

    private boolean canDownload(Store.Session se) {
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) if (D.bool(D.map(sub.get("plan_item")), "allow_download")) return true;
        return false;
    }

    private Object payPerDownloadStatus(Req r) {
        Store.Session se = session(r);
        String video = r.param("video_id");
        boolean bought = D.objs(se.customer.get("downloads")).stream().anyMatch(d -> video != null && video.equals(D.str(D.map(d), "video_id")));
        return obj("purchased", bought || canDownload(se), "video_id", video,
                "download_end_time", OffsetDateTime.now().plusDays(30).withNano(0).toString());
    }

    private Object preDownload(Req r) {
        Store.Session se = session(r);
        if (!canDownload(se)) throw err("20010126", "plan does not allow downloads");
        return obj("success", true, "download_id", s.digits(8));
    }

    private Object downloadLog(Req r) {
        Store.Session se = session(r);
        List<Object> mine = D.objs(se.customer.computeIfAbsent("downloads", k -> new ArrayList<>()));
        // a download of a plan that allows downloads counts against that plan's monthly quota
        Object subscription = r.param("subscription_id");
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) {
            if (subscription == null && D.bool(D.map(sub.get("plan_item")), "allow_download")) subscription = String.valueOf(sub.get("id"));
        }
        Map<String, Object> entry = obj("id", mine.size() + 1, "status", "downloaded", "video_id", r.param("video_id"), "video_title_chi", r.param("video_title_chi"),
                "video_title_eng", r.param("video_title_eng"), "expired_at", r.param("expired_at"), "device_id", r.param("device_id"),
                "subscription_id", subscription, "pre_download", r.boolParam("pre_download"),
                "remaining_download_count", r.param("remaining_download_count"), "logged_at", now());
        mine.add(entry);
        return obj("success", true);
    }

    private List<Object> downloads(Store.Session se, boolean payPer) {
        List<Object> out = new ArrayList<>();
        for (Object d : D.objs(se.customer.get("downloads"))) {
            if (payPer == (D.str(D.map(d), "subscription_id") == null)) out.add(D.copy(d));
        }
        return out;
    }

    // ---- forgotten password

    private static String mask(String text, int keepStart, int keepEnd) {
        if (text == null) return null;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) b.append(i < keepStart || i >= text.length() - keepEnd ? text.charAt(i) : '*');
        return b.toString();
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at < 0 ? mask(email, 1, 0) : mask(email.substring(0, at), 2, 0) + email.substring(at);
    }

    private Object forgetCheckStatus(Req r) {
        String id = r.param("id");
        if (id == null || id.isEmpty()) throw err("20040301", "id format not recognised");
        List<Map<String, Object>> found = s.customersByLogin(id);
        if (found.isEmpty()) throw err(id.contains("@") ? "20040302" : "20040303", "account not found");
        Map<String, Object> c = found.get(0);
        return obj("area_code", c.get("area_code"), "masked_mobile_number", mask(D.str(c, "mobile_number"), 0, 4),
                "masked_email", maskEmail(D.str(c, "email")), "email_verified", D.bool(c, "login_email_verified"),
                "email_match", id.equalsIgnoreCase(D.str(c, "email")));
    }

    private Object maskedMobile(Req r) {
        Map<String, Object> c = s.customerById(r.param("boss_id"));
        if (c == null) throw err("00000001", "customer not found");
        if (c.get("mobile_number") == null) throw err("masked_mobile_number_null", "no mobile number on record");
        return obj("area_code", c.get("area_code"), "masked_mobile_number", mask(D.str(c, "mobile_number"), 0, 4));
    }

    /** A new password, "sent" to the customer: printed, since no message can leave this machine. */
    private Object newPassword(Map<String, Object> c, String to) {
        String pw = "Pw" + s.digits(6);
        c.put("password", pw);
        c.put("request_login_password_update", true);
        System.out.println("[stub server] new password for " + c.get("id") + " sent to " + to + ": " + pw);
        return obj("success", true);
    }

    private Object regenerateByPhone(Req r) {
        Map<String, Object> c = s.customerById(r.param("boss_id"));
        if (c == null) throw err("00000001", "customer not found");
        String mobile = r.param("mobile_number");
        String email = r.param("email");
        if (mobile != null && mobile.equals(D.str(c, "mobile_number"))) return newPassword(c, mobile);
        if (email != null && email.equalsIgnoreCase(D.str(c, "email"))) return newPassword(c, email);
        throw err("20040101", "mobile number does not match");
    }

    private Object regenerateByEmail(Req r) {
        String email = r.param("email");
        for (Map<String, Object> c : s.customersByLogin(email)) {
            String boss = r.param("boss_id");
            if (boss == null || boss.equals(c.get("id"))) return newPassword(c, email);
        }
        throw err("20040302", "e-mail not found");
    }

    // ---- member zone

    private Object memberZoneUpdate(Req r) {
        Store.Session se = session(r);
        Map<String, Object> b = D.map(r.json().get("customer"));
        if (b == null) b = r.json();
        for (String k : new String[]{"accepts_promotional_info", "accepts_telemarketing", "accepts_tos", "accepts_pics"}) {
            if (b.get(k) instanceof Boolean) se.customer.put(k, b.get(k));
        }
        if (b.get("id_value") != null || b.get("hkid") != null) {
            String hkid = D.str(b, b.get("hkid") != null ? "hkid" : "id_value");
            if (!hkid.matches("[A-Z]{1,2}\\d{6}\\(?[0-9A]\\)?")) throw err("20370602", "identity card number invalid");
            se.customer.put("id_value", hkid);
        }
        return obj("customer", customerView(se));
    }

    /** Keeps the first four characters of the customer's identity card (id_type hkid_short), as the purchase list asks. */
    private Object updateId(Req r) {
        Store.Session se = session(r);
        String value = r.param("id_value");
        if (!"hkid_short".equals(r.param("id_type")) || value == null || !value.matches("[A-Z]\\d{3}|[A-Z]{2}\\d{2}")) {
            throw err("20370602", "identity card number invalid");
        }
        se.customer.put("id_value", value);
        return obj("success", true);
    }

    private Object updateEmail(Req r) {
        Store.Session se = session(r);
        String email = r.param("email");
        if (email == null || !email.contains("@")) throw err("invalid_email", "e-mail invalid");
        se.customer.put("email", email);
        return obj("success", true);
    }

    private final Map<String, String> emailCodes = new LinkedHashMap<>();

    private Object requestEmailUpdate(Req r) {
        session(r);
        String email = r.param("email");
        if (email == null || !email.contains("@")) throw err("invalid_email", "e-mail invalid");
        String code = s.digits(6);
        synchronized (emailCodes) {
            emailCodes.put(email.toLowerCase(), code);
        }
        System.out.println("[stub server] e-mail to " + email + ": verification code " + code);
        return obj("success", true);
    }

    private Object confirmEmailUpdate(Req r) {
        Store.Session se = session(r);
        String email = String.valueOf(r.param("email"));
        synchronized (emailCodes) {
            if (!String.valueOf(r.param("verification_code")).equals(emailCodes.get(email.toLowerCase()))) throw err("20370602", "verification code invalid");
            emailCodes.remove(email.toLowerCase());
        }
        se.customer.put("email", email);
        se.customer.put("login_email_verified", true);
        return obj("success", true);
    }

    private Object updateMobile(Req r) {
        Store.Session se = session(r);
        String mobile = r.param("mobile_number");
        if (!codeMatches(mobile, r.param("verification_code"))) throw err("20370301", "verification code invalid");
        se.customer.put("mobile_number", mobile);
        return obj("success", true);
    }

    private Object paymentUrl(Req r, String kind) {
        Store.Session se = session(r);
        StringBuilder q = new StringBuilder("${base}/web/payment?kind=").append(kind).append("&token=").append(se.token);
        for (String k : new String[]{"campaign_code", "language", "payment_method"}) if (r.param(k) != null) q.append('&').append(k).append('=').append(r.param(k));
        return obj("redirect_url", q.toString(), "use_post_method", false);
    }

    // ---- one-time codes

    /** A code to confirm from another device; confirming happens on the page /web/otc?ref=..., printed here. */
    private Object otcGenerate(Req r) {
        String mobile = r.param("mobile_number");
        if (mobile == null || !mobile.matches("\\d{8}")) throw err("20230201", "mobile number invalid");
        String ref = s.newToken("otc-");
        String expires = OffsetDateTime.now().plusMinutes(5).withNano(0).toString();
        Map<String, Object> otc = obj("otc_ref_code", ref, "mobile_number", mobile, "status", "pending", "expired_at", expires,
                "send_sms", r.boolParam("send_sms"));
        s.otcs.put(ref, otc);
        System.out.println("[stub server] one-time code for " + mobile + ": open /web/otc?ref=" + ref);
        return obj("otc_code", obj("expired_at", expires, "send_sms", otc.get("send_sms"), "otc_ref_code", ref,
                "masked_mobile_number", mask(mobile, 0, 4)));
    }

    private Map<String, Object> otc(Req r) {
        Map<String, Object> otc = s.otcs.get(String.valueOf(r.param("otc_ref_code")));
        if (otc == null) throw err("00000001", "one-time code not found");
        if ("pending".equals(otc.get("status")) && OffsetDateTime.parse(D.str(otc, "expired_at")).isBefore(OffsetDateTime.now())) otc.put("status", "expired");
        return otc;
    }

    private Object otcStatus(Req r) {
        Map<String, Object> otc = otc(r);
        return obj("otc_code", obj("otc_ref_code", otc.get("otc_ref_code"), "status", otc.get("status")));
    }

    private Object otcVoid(Req r) {
        Map<String, Object> otc = otc(r);
        otc.put("status", "voided");
        return obj("otc_code", obj("otc_ref_code", otc.get("otc_ref_code"), "status", "voided"));
    }

    private Object tempToken(Req r) {
        Store.Session se = session(r);
        String temp = s.newToken("tt-");
        String expires = OffsetDateTime.now().plusMinutes(10).withNano(0).toString();
        Map<String, Object> extra = D.map(r.json().get("extra_info"));
        s.tempTokens.put(temp, obj("user_token", se.token, "customer_id", se.customerId(), "kind", "temporary",
                "expires", System.currentTimeMillis() + 600_000L));
        return obj("temporary_token_mapping", obj("user_token", se.token, "temporary_token", temp, "expired_at", expires,
                "extra", extra == null ? null : D.copy(extra)), "temporary_token", temp);
    }

    // ---- plans and offers

    private Object upsellTypes(Req r) {
        Store.Session se = session(r);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) mine.add(sub.get("plan"));
        String wanted = r.param("upsell_type");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : D.maps(s.accounts.get("upsell_types"))) {
            if (wanted != null && !wanted.isEmpty() && !wanted.equals(u.get("upsell_type"))) continue;
            String region = r.param("region");
            if (region != null && !region.equalsIgnoreCase(D.str(u, "region"))) continue;
            boolean has = false;
            for (Object p : D.objs(u.get("plans"))) has |= mine.contains(p);
            if (!has) {
                Map<String, Object> v = D.copy(u);
                v.remove("plans");
                v.remove("region");
                out.add(v);
            }
        }
        return obj("upsell_types", out);
    }

    /** Plans the caller does not hold yet (the named plans when the request names codes). */
    private Object purchasableItems(Req r) {
        Store.Session se = session(r);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) mine.add(sub.get("plan"));
        List<Object> codes = D.objs(r.json().get("codes"));
        if (codes.isEmpty() && r.json().get("code") != null) codes = list(r.json().get("code"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : D.maps(s.accounts.get("plans"))) {
            if (!codes.isEmpty() ? codes.contains(p.get("code")) : !mine.contains(p.get("code")) && D.num(p, "price", 0) > 0) out.add(D.copy(p));
        }
        if (r.path.endsWith("/by_customer/v2")) {
            // each plan is offered once, as a normal offer (its offer group is /frontend/offer_groups' answer)
            return obj("purchasable_items", obj("pay_per_views", list(), "offer_groups", list(), "normal_offer", out));
        }
        return obj("purchasable_items", out);
    }

    /** Offer groups: one per paid plan that the caller (if known) does not hold. */
    private List<Object> groups(String code, List<Object> mine) {
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (Map<String, Object> p : D.maps(s.accounts.get("plans"))) {
            int gid = id++;
            if (D.num(p, "price", 0) == 0 || (code != null && !code.equals(p.get("code"))) || mine.contains(p.get("code"))) continue;
            out.add(obj("id", gid, "code", p.get("code"), "display_in_ui", true, "retention_group", false, "account_service_mean", "apps",
                    "category", p.get("type"), "title_eng", p.get("title_eng"), "title_chi", p.get("title_chi"),
                    "upsell_campaigns", list(D.copy(p))));
        }
        return out;
    }

    private Object offerGroups(Req r) {
        String code = r.param("code");
        Store.Session se = Auth.session(s, r);
        List<Object> mine = new ArrayList<>();
        if (se != null) for (Map<String, Object> sub : subscriptionsOf(s, se.customer)) mine.add(sub.get("plan"));
        List<Object> out = groups(code, mine);
        if (code != null) {
            if (out.isEmpty()) throw err("00000001", "offer not found");
            return obj("offer_group", out.get(0));
        }
        return obj("offer_groups", out, "without_offer_group", obj());
    }

    private Object bossSurveys(Req r) {
        session(r);
        List<Object> out = new ArrayList<>();
        String type = r.param("customer_type");
        for (Map<String, Object> sv : D.maps(s.misc.get("surveys"))) {
            if (type == null || D.objs(sv.get("customer_types")).contains(type)) {
                // the app matches the survey by survey_id; nothing here records an answer
                Map<String, Object> m = D.pick(sv, "id", "title_en", "title_tc");
                m.put("survey_id", sv.get("id"));
                m.put("answered", false);
                out.add(m);
            }
        }
        return obj("surveys", out);
    }

    private Object quota(Req r) {
        long left = remainingDevices(session(r));
        return obj("purchased_pairing_quota", 0, "remaining_monthly_pairing_quota_for_slaves", left,
                "remaining_purchased_pairing_quota", 0, "remaining_monthly_pairing_quota", left);
    }

    /** How many more devices the customer may log in or pair. */
    long remainingDevices(Store.Session se) {
        long used = s.sessions.values().stream().filter(x -> x.customer == se.customer).count();
        return Math.max(0, D.num(se.customer, "max_devices", 5) - used);
    }

    Store.Session loginFromPairing(Map<String, Object> customer, String deviceId, String deviceName) {
        if (deviceId != null) s.sessions.values().removeIf(x -> deviceId.equals(x.deviceId));
        List<Map<String, Object>> profiles = D.maps(customer.get("profiles"));
        Store.Session se = s.login(customer, profiles.isEmpty() ? null : D.str(profiles.get(0), "id"));
        se.deviceId = deviceId;
        se.pairedDeviceName = deviceName == null ? "device" : deviceName;
        return se;
    }
}
