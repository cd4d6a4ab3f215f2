// Part of the stand-in for the shop's server (which cannot be had here): the user's delivery
// addresses with the region tree, invoices, and the receiver's ID number for cross-border goods.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** JalvolorApi getUserAddresses/operateAddress/getAddrInfo, getUserInvoices/operateInvoice, verifyIdentityCard. */
final class AddressEndpoints {

    private AddressEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/usercenter/address/getUserAddresses", AddressEndpoints::addresses);
        s.on("api/usercenter/address/operateAddress", AddressEndpoints::operateAddress);
        s.on("api/cms/addrConstant/getAddrInfo", AddressEndpoints::regions);
        s.on("api/usercenter/invoice/getUserInvoices", AddressEndpoints::invoices);
        s.on("api/usercenter/invoice/operateInvoice", AddressEndpoints::operateInvoice);
    }

    /** {queryFlag} → the user's addresses, the default first. */
    static Object addresses(Request call) {
        List<Object> list = new ArrayList<>();
        for (ShopState.Address a : list(call, call.requireUser())) {
            if ("1".equals(a.isDefault)) list.add(0, CartEndpoints.addressBean(a));
            else list.add(CartEndpoints.addressBean(a));
        }
        return list;
    }

    /**
     * {optype 1 add | 2 update (also set default) | 3 delete, addressInfo} → null. Name, an 11-digit
     * mobile, the region and the detail are checked; region names come from the region tree. One
     * address is the default: the first one, or the one set so.
     */
    static Object operateAddress(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.Address> list = list(call, u);
        String optype = call.str("optype");
        JsonObject info = call.obj().has("addressInfo") ? call.obj().getAsJsonObject("addressInfo") : new JsonObject();
        ShopState.Address a;
        if ("1".equals(optype)) {
            a = new ShopState.Address();
            a.id = String.valueOf(++call.state.lastId);
        } else {
            a = null;
            for (ShopState.Address x : list) {
                if (x.id.equals(str(info, "id"))) a = x;
            }
            if (a == null) throw new ApiError("6001", "地址不存在");
            if ("3".equals(optype)) {
                list.remove(a);
                if ("1".equals(a.isDefault) && !list.isEmpty()) list.get(0).isDefault = "1";
                return null;
            }
        }
        String consignee = has(info, "consignee") ? str(info, "consignee").trim() : a.consignee;
        String mobile = has(info, "consigneeMobile") ? str(info, "consigneeMobile").trim() : a.consigneeMobile;
        String detail = has(info, "detailAddress") ? str(info, "detailAddress").trim() : a.detailAddress;
        String province = has(info, "provinceId") ? str(info, "provinceId") : a.provinceId;
        if (consignee == null || consignee.isEmpty()) throw new ApiError("6002", "请填写收货人姓名");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError("6003", "请填写正确的手机号码");
        if (province == null || province.isEmpty() || region(call, province) == null) throw new ApiError("6004", "请选择所在地区");
        if (detail == null || detail.isEmpty()) throw new ApiError("6005", "请填写详细地址");
        a.consignee = consignee;
        a.consigneeMobile = mobile;
        a.detailAddress = detail;
        a.provinceId = province;
        a.cityId = has(info, "provinceId") ? str(info, "cityId") : a.cityId;
        a.countyId = has(info, "provinceId") ? str(info, "countyId") : a.countyId;
        a.townId = has(info, "provinceId") ? str(info, "townId") : a.townId;
        a.provinceName = name(call, a.provinceId);
        a.cityName = name(call, a.cityId);
        a.countyName = name(call, a.countyId);
        a.townName = name(call, a.townId);
        if ("1".equals(optype)) list.add(a);
        if ("1".equals(str(info, "isDefault")) || list.size() == 1) {
            for (ShopState.Address x : list) x.isDefault = x == a ? "1" : "0";
        } else if (has(info, "isDefault") && "1".equals(a.isDefault)) {
            // taking the default off leaves none: the first other address becomes the default
            a.isDefault = "0";
            for (ShopState.Address x : list) {
                if (x != a) {
                    x.isDefault = "1";
                    break;
                }
            }
        }
        return null;
    }

    /** {addrId ("0" for provinces), depth} → the places under it (AddrBean list). */
    static Object regions(Request call) {
        long parent = call.num("addrId", 0);
        List<Object> list = new ArrayList<>();
        for (ShopState.Region r : call.state.regions) {
            if (r.parentId == parent) list.add(ShopServer.obj("addrId", r.addrId, "addrName", r.addrName));
        }
        return list;
    }

    /** {queryFlag} → the user's invoices (UserInvoiceBean list). */
    static Object invoices(Request call) {
        List<Object> list = new ArrayList<>();
        List<ShopState.Invoice> saved = call.state.invoices.get(call.requireUser().userId);
        if (saved != null) {
            for (ShopState.Invoice i : saved) list.add(invoiceBean(i));
        }
        return list;
    }

    /**
     * {optype 1 add | 2 update, invoiceInfo} → the saved UserInvoiceBean. A unit (title type 1)
     * needs its name and tax number.
     */
    static Object operateInvoice(Request call) {
        ShopState.User u = call.requireUser();
        List<ShopState.Invoice> list = call.state.invoices.get(u.userId);
        if (list == null) {
            list = new ArrayList<>();
            call.state.invoices.put(u.userId, list);
        }
        JsonObject info = call.obj().has("invoiceInfo") ? call.obj().getAsJsonObject("invoiceInfo") : new JsonObject();
        ShopState.Invoice inv = null;
        if ("2".equals(call.str("optype"))) {
            inv = CartEndpoints.invoice(call, u, (long) num(info, "id"));
            if (inv == null) throw new ApiError("6101", "发票不存在");
        }
        int titleType = (int) num(info, "invoiceTitleType");
        String title = str(info, "invoiceTitle").trim();
        String tax = str(info, "dutyparagraph").trim();
        if (titleType == 1) {
            if (title.isEmpty()) throw new ApiError("6102", "请输入企业名称!");
            if (tax.isEmpty()) throw new ApiError("6103", "请输入纳税人识别号!");
        } else {
            title = "个人";
            tax = "";
        }
        if (inv == null) {
            inv = new ShopState.Invoice();
            inv.id = ++call.state.lastId;
            list.add(inv);
        }
        inv.invoiceTitleType = titleType;
        inv.invoiceTitle = title;
        inv.dutyparagraph = tax;
        inv.invoiceType = (int) num(info, "invoiceType");
        inv.invoicePattern = (int) num(info, "invoicePattern");
        inv.isDefault = (int) num(info, "isDefault");
        return invoiceBean(inv);
    }

    /** Needs login. {addressId, idCard, isGlobalFlag, optype} → VerifyBean: the receiver's ID number for a cross-border order. */
    static Object receiverIdentity(Request call) {
        ShopState.User u = call.requireUser();
        String idCard = call.str("idCard").toUpperCase();
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return ShopServer.obj("verifyResult", false, "verifyMsg", "身份证号码格式不正确");
        }
        u.certificateNumber = idCard;
        u.isAuthenticated = 1;
        return ShopServer.obj("verifyResult", true, "verifyMsg", "身份信息验证通过");
    }

    private static List<ShopState.Address> list(Request call, ShopState.User u) {
        List<ShopState.Address> list = call.state.addresses.get(u.userId);
        if (list == null) {
            list = new ArrayList<>();
            call.state.addresses.put(u.userId, list);
        }
        return list;
    }

    private static Map<String, Object> invoiceBean(ShopState.Invoice i) {
        return ShopServer.obj("id", i.id, "invoiceType", i.invoiceType, "invoiceTitleType", i.invoiceTitleType,
                "invoiceTitle", i.invoiceTitle, "dutyparagraph", i.dutyparagraph, "invoicePattern", i.invoicePattern,
                "isDefault", i.isDefault);
    }

    private static ShopState.Region region(Request call, String id) {
        for (ShopState.Region r : call.state.regions) {
            if (String.valueOf(r.addrId).equals(id)) return r;
        }
        return null;
    }

    private static String name(Request call, String id) {
        ShopState.Region r = id == null ? null : region(call, id);
        return r == null ? "" : r.addrName;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
