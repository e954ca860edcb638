/*
 * Part of the stand-in for the app's RPC server (the real server can't be had); used only by
 * tests and the start command. Merchants (register, log in, reset, details, update), SMS codes,
 * invites, withdrawals, top-up and activation orders, and the system data of data.json.
 * Called with the server's lock held. Records are kept as JSONObjects under the field names of
 * the app's model classes (User, Invite, MerchantDrawing, MerchantWechatTopUpRes); keys starting
 * with "_" are the stand-in's own and never sent.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.message;
import static stubserver.StubServer.ok;

final class MerchantHandlers {

    private static final long YEAR = 365L * 24 * 3600 * 1000;

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JSONObject> merchants = new LinkedHashMap<>();
    /** Codes waiting to be used, and the last code sent, by phone. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> lastSent = new LinkedHashMap<>();
    private final List<JSONObject> invites = new ArrayList<>();
    private final List<JSONObject> drawings = new ArrayList<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private long nextMerchantId = 10001, nextInviteId = 70001, nextDrawingId = 60001, nextOrderId = 50001;

    MerchantHandlers(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> rpc) {
        rpc.put("SendValidateCode", this::sendValidateCode);
        rpc.put("MerchantPwdValidate", this::merchantPwdValidate);
        rpc.put("MerchantReg", this::merchantReg);
        rpc.put("MerchantLogin", this::merchantLogin);
        rpc.put("MerchantResetPassword", this::merchantResetPassword);
        rpc.put("MerchantDetails", this::merchantDetails);
        rpc.put("UpdateMerchantInfo", this::updateMerchantInfo);
        rpc.put("AppInfo", this::appInfo);
        rpc.put("ContactUsInfo", r -> ok(server.data.getJSONObject("ContactUs")));
        rpc.put("MerchantToolSysConfig", r -> ok(server.data.getJSONObject("SysConfig")));
        rpc.put("InviteDetail", this::inviteDetail);
        rpc.put("InviteMerchantList", this::inviteMerchantList);
        rpc.put("Withdraw", this::withdraw);
        rpc.put("WithdrawList", this::withdrawList);
        rpc.put("VerifyInviteCode", this::verifyInviteCode);
        rpc.put("ActivateMerchantTool", this::activateMerchantTool);
        rpc.put("ActivateMerchantToolNew", this::activateMerchantToolNew);
        rpc.put("MerchantWechatTopUp", this::merchantWechatTopUp);
        rpc.put("QueryMerchantTopUpStatus", this::queryMerchantTopUpStatus);
        rpc.put("IsNeedRecharge", this::isNeedRecharge);
    }

    // ---------------------------------------------------------------- merchants and SMS

    private StubServer.Out sendValidateCode(Req r) {
        String phone = phone(r);
        if (byPhone(phone) != null) {
            throw new Req.Fail("该手机号已注册");
        }
        sendCode(phone);
        return message("验证码已发送");
    }

    /** The code sender of the password-reset flow: only for registered phones. */
    private StubServer.Out merchantPwdValidate(Req r) {
        String phone = phone(r);
        if (byPhone(phone) == null) {
            throw new Req.Fail("该手机号未注册");
        }
        sendCode(phone);
        return message("验证码已发送");
    }

    private StubServer.Out merchantReg(Req r) {
        String phone = phone(r);
        String password = r.text("Password");
        if (byPhone(phone) != null) {
            throw new Req.Fail("该手机号已注册");
        }
        if (password.isEmpty()) {
            throw new Req.Fail("密码不能为空");
        }
        useCode(phone, r.text("Code"));
        JSONObject m = new JSONObject(true);
        m.put("MerchantId", nextMerchantId++);
        m.put("MerchantName", phone);
        m.put("Moblephone", phone);
        m.put("QQ", "");
        m.put("MemberLevel", "普通会员");
        m.put("IsOpenFree", false);
        m.put("ExpiredTime", "");
        m.put("AllPrizeMoney", 0.0);
        m.put("Balance", 0.0);
        m.put("AvailableBalance", 0.0);
        m.put("LockBalance", 0.0);
        m.put("ToolAvailableBalance", 0.0);
        m.put("InsertTime", StubServer.now());
        m.put("Token", token());
        m.put("_Pwd", password);
        String code;
        do {
            code = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (byInviteCode(code) != null);
        m.put("_InviteCode", code);
        merchants.put(m.getLongValue("MerchantId"), m);
        return ok(user(m), "注册成功");
    }

    private StubServer.Out merchantLogin(Req r) {
        String name = r.text("UserName");
        for (JSONObject m : merchants.values()) {
            if ((name.equals(m.getString("Moblephone")) || name.equals(m.getString("MerchantName")))
                    && r.text("Password").equals(m.getString("_Pwd"))) {
                m.put("Token", token());
                return ok(user(m), "登录成功");
            }
        }
        throw new Req.Fail("用户名或密码错误");
    }

    private StubServer.Out merchantResetPassword(Req r) {
        String phone = phone(r);
        JSONObject m = byPhone(phone);
        if (m == null) {
            throw new Req.Fail("该手机号未注册");
        }
        if (r.text("Password").isEmpty()) {
            throw new Req.Fail("密码不能为空");
        }
        useCode(phone, r.text("Code"));
        m.put("_Pwd", r.text("Password"));
        return message("密码重置成功");
    }

    private StubServer.Out merchantDetails(Req r) {
        return ok(user(need(r.lng("MerchantId"))));
    }

    private StubServer.Out updateMerchantInfo(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        if (!r.text("MerchantName").isEmpty()) {
            m.put("MerchantName", r.text("MerchantName"));
        }
        if (r.str("QQ") != null) {
            m.put("QQ", r.text("QQ"));
        }
        if (!r.text("Password").isEmpty()) {
            m.put("_Pwd", r.text("Password"));
        }
        return message("修改成功");
    }

    /** Newer in the data file than the app → update; below MinVersion → forced. */
    private StubServer.Out appInfo(Req r) {
        JSONObject app = server.data.getJSONObject("App");
        String version = r.text("AppVersion");
        JSONObject out = new JSONObject(true);
        out.put("IsNeedUpdate", compareVersions(version, app.getString("LatestVersion")) < 0);
        out.put("IsForced", compareVersions(version, app.getString("MinVersion")) < 0);
        out.put("AppUrl", app.getString("AppUrl"));
        return ok(out);
    }

    // ---------------------------------------------------------------- invites and withdrawals

    private StubServer.Out inviteDetail(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        String today = StubServer.now().substring(0, 10);
        int all = 0, todayCount = 0;
        for (JSONObject i : invites) {
            if (i.getLongValue("ParentMerchantId") == m.getLongValue("MerchantId")) {
                all++;
                todayCount += i.getString("InsertTime").startsWith(today) ? 1 : 0;
            }
        }
        String code = m.getString("_InviteCode");
        JSONObject out = new JSONObject(true);
        out.put("AllPrizeMoney", m.getDoubleValue("AllPrizeMoney"));
        out.put("TodayCount", todayCount);
        out.put("AllCount", all);
        out.put("InviteCode", code);
        out.put("Qrcode", StubServer.BASE + "Invite/" + code + "/qrcode.png");
        out.put("Link", StubServer.BASE + "Invite/" + code);
        return ok(out);
    }

    private StubServer.Out inviteMerchantList(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        List<JSONObject> mine = new ArrayList<>();
        for (int i = invites.size() - 1; i >= 0; i--) {
            if (invites.get(i).getLongValue("ParentMerchantId") == m.getLongValue("MerchantId")) {
                mine.add(invites.get(i));
            }
        }
        JSONObject out = StubServer.page(mine, r, "Items");
        out.put("AvailableBalance", m.getDoubleValue("AvailableBalance"));
        out.put("AllPrizeMoney", m.getDoubleValue("AllPrizeMoney"));
        out.put("AllWithdrawMoney", withdrawn(m.getLongValue("MerchantId")));
        return ok(out);
    }

    private StubServer.Out withdraw(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        double money = r.dbl("Money");
        if (money <= 0) {
            throw new Req.Fail("请输入提现金额");
        }
        if (money > m.getDoubleValue("AvailableBalance")) {
            throw new Req.Fail("提现金额超过可用余额");
        }
        if (r.text("BankAccountNo").isEmpty() || r.text("ActualName").isEmpty()) {
            throw new Req.Fail("请填写完整的收款信息");
        }
        m.put("AvailableBalance", m.getDoubleValue("AvailableBalance") - money);
        m.put("LockBalance", m.getDoubleValue("LockBalance") + money);
        JSONObject d = new JSONObject(true);
        d.put("MerchantDrawingId", nextDrawingId++);
        d.put("MerchantId", m.getLongValue("MerchantId"));
        d.put("MerchantName", m.getString("MerchantName"));
        d.put("Amount", money);
        d.put("ActualName", r.text("ActualName"));
        d.put("BankAccountNo", r.text("BankAccountNo"));
        d.put("BankCode", r.text("BankCode"));
        d.put("BankName", r.text("BankName"));
        d.put("InsertTime", StubServer.now());
        d.put("StatusId", 0);
        d.put("ReturnMsg", "处理中");
        drawings.add(d);
        return message("提现申请已提交");
    }

    private StubServer.Out withdrawList(Req r) {
        long id = need(r.lng("MerchantId")).getLongValue("MerchantId");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = drawings.size() - 1; i >= 0; i--) {
            if (drawings.get(i).getLongValue("MerchantId") == id) {
                mine.add(drawings.get(i));
            }
        }
        return ok(StubServer.page(mine, r, "Items"));
    }

    private StubServer.Out verifyInviteCode(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        invite(m, r.text("InviteCode"));
        return message("邀请码验证成功");
    }

    // ---------------------------------------------------------------- purchase, top-up, activation

    /** The purchase: an order at the configured price (less the discount with an invite code). */
    private StubServer.Out activateMerchantTool(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        JSONObject config = server.data.getJSONObject("SysConfig");
        double amount = config.getDoubleValue("Amount");
        double actual = amount;
        if (!r.text("InviteCode").isEmpty()) {
            invite(m, r.text("InviteCode"));
            actual = Math.max(0, amount - config.getDoubleValue("Sale"));
        }
        return ok(StubServer.pub(order(m, "activate", amount, actual, (int) r.lng("TopUpTypeId"))), "订单已创建,请完成支付");
    }

    /** Activation codes are never accepted by the stand-in. */
    private StubServer.Out activateMerchantToolNew(Req r) {
        need(r.lng("MerchantId"));
        throw new Req.Fail("激活码无效");
    }

    private StubServer.Out merchantWechatTopUp(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        double amount = r.dbl("Amount");
        if (amount <= 0) {
            throw new Req.Fail("充值金额必须大于0");
        }
        return ok(StubServer.pub(order(m, "topup", amount, amount, (int) r.lng("TopUpTypeId"))), "订单已创建,请完成支付");
    }

    private StubServer.Out queryMerchantTopUpStatus(Req r) {
        JSONObject o = orders.get(r.text("TopUpId"));
        if (o == null || o.getLongValue("MerchantId") != r.lng("MerchantId")) {
            throw new Req.Fail("订单不存在");
        }
        if (o.getIntValue("StatusId") != 1) {
            throw new Req.Fail("订单未支付");
        }
        return message("支付成功");
    }

    private StubServer.Out isNeedRecharge(Req r) {
        JSONObject m = need(r.lng("MerchantId"));
        JSONObject out = new JSONObject(true);
        out.put("IsNeedRecharge", expired(m));
        out.put("ExpireTime", m.getString("ExpiredTime"));
        return ok(out);
    }

    private JSONObject order(JSONObject m, String kind, double amount, double actual, int topUpTypeId) {
        JSONObject o = new JSONObject(true);
        o.put("TopUpId", nextOrderId++);
        o.put("MerchantId", m.getLongValue("MerchantId"));
        o.put("MerchantName", m.getString("MerchantName"));
        o.put("InsertTime", StubServer.now());
        o.put("Amount", amount);
        o.put("ActualAmount", actual);
        o.put("StatusId", 0);
        o.put("TradeNo", "T" + System.currentTimeMillis() + randomCode("0123456789", 4));
        o.put("_Kind", kind);
        o.put("_TopUpTypeId", topUpTypeId);
        orders.put(o.getString("TopUpId"), o);
        return o;
    }

    /** Test-only: the payment provider reports the order paid. */
    void markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (o.getIntValue("StatusId") == 1) {
            return;
        }
        o.put("StatusId", 1);
        JSONObject m = merchants.get(o.getLongValue("MerchantId"));
        long from = Math.max(System.currentTimeMillis(), StubServer.parseTime(m.getString("ExpiredTime")));
        m.put("ExpiredTime", StubServer.format(from + YEAR));
        m.put("IsOpenFree", true);
        m.put("MemberLevel", "正式会员");
        if ("topup".equals(o.getString("_Kind"))) {
            m.put("ToolAvailableBalance", m.getDoubleValue("ToolAvailableBalance") + o.getDoubleValue("Amount"));
        }
        // The inviter earns the configured rebate once, on the invited merchant's first payment.
        for (JSONObject i : invites) {
            if (i.getLongValue("ChildMerchantId") == m.getLongValue("MerchantId") && i.getIntValue("StatusId") == 0) {
                double rebate = server.data.getJSONObject("SysConfig").getDoubleValue("Rebat");
                i.put("Money", rebate);
                i.put("StatusId", 1);
                i.put("PayTime", StubServer.now());
                JSONObject parent = merchants.get(i.getLongValue("ParentMerchantId"));
                for (String key : new String[]{"AllPrizeMoney", "Balance", "AvailableBalance"}) {
                    parent.put(key, parent.getDoubleValue(key) + rebate);
                }
            }
        }
        StubServer.log("order " + orderId + " paid; merchant " + m.getLongValue("MerchantId") + " active until " + m.getString("ExpiredTime"));
    }

    List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    String lastCode(String phone) {
        return lastSent.get(phone);
    }

    /** GET /Invite/<code>: the invite page; /Invite/<code>/qrcode.png: its link as a QR code. */
    StubServer.Page invitePage(String code, String file) throws Exception {
        JSONObject m = byInviteCode(code);
        if (m == null) {
            return null;
        } else if (file.equals("qrcode.png")) {
            BitMatrix matrix = new QRCodeWriter().encode(StubServer.BASE + "Invite/" + code, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Page("image/png", png.toByteArray(), null);
        }
        return StubServer.Page.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body>"
                + "<h2>" + StubServer.esc(m.getString("MerchantName")) + " 邀请您注册</h2>"
                + "<p>邀请码：<b>" + StubServer.esc(code) + "</b></p><p>注册后购买时填写邀请码即可享受优惠。</p></body></html>");
    }

    // ---------------------------------------------------------------- helpers

    /** The merchant, or a refusal the app shows. */
    JSONObject need(long merchantId) {
        JSONObject m = merchants.get(merchantId);
        if (m == null) {
            throw new Req.Fail("商家不存在,请重新登录");
        }
        return m;
    }

    /** Unpaid merchants have no ExpiredTime, so they count as expired. */
    boolean expired(JSONObject m) {
        return StubServer.parseTime(m.getString("ExpiredTime")) < System.currentTimeMillis();
    }

    /** The User the app reads: the record plus the derived IsExpired. */
    private JSONObject user(JSONObject m) {
        JSONObject u = StubServer.pub(m);
        u.put("IsExpired", expired(m));
        return u;
    }

    private String phone(Req r) {
        String phone = r.text("Mb");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.Fail("请输入正确的手机号码");
        }
        return phone;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject m : merchants.values()) {
            if (phone.equals(m.getString("Moblephone"))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject byInviteCode(String code) {
        for (JSONObject m : merchants.values()) {
            if (m.getString("_InviteCode").equalsIgnoreCase(code)) {
                return m;
            }
        }
        return null;
    }

    /** Records that merchant m gave the invite code (once per merchant); refuses bad codes. */
    private void invite(JSONObject m, String code) {
        JSONObject parent = byInviteCode(code);
        if (parent == null) {
            throw new Req.Fail("邀请码无效");
        }
        if (parent == m) {
            throw new Req.Fail("不能使用自己的邀请码");
        }
        for (JSONObject i : invites) {
            if (i.getLongValue("ChildMerchantId") == m.getLongValue("MerchantId")) {
                if (i.getLongValue("ParentMerchantId") != parent.getLongValue("MerchantId")) {
                    throw new Req.Fail("您已填写过其他邀请码");
                }
                return;
            }
        }
        JSONObject i = new JSONObject(true);
        i.put("MerchantInvitationId", nextInviteId++);
        i.put("ParentMerchantId", parent.getLongValue("MerchantId"));
        i.put("ParentMerchantName", parent.getString("MerchantName"));
        i.put("ChildMerchantId", m.getLongValue("MerchantId"));
        i.put("ChildMerchantName", m.getString("MerchantName"));
        i.put("InsertTime", StubServer.now());
        i.put("Money", 0);
        i.put("StatusId", 0);
        invites.add(i);
    }

    private double withdrawn(long merchantId) {
        double sum = 0;
        for (JSONObject d : drawings) {
            sum += d.getLongValue("MerchantId") == merchantId ? d.getDoubleValue("Amount") : 0;
        }
        return sum;
    }

    private void sendCode(String phone) {
        String code = randomCode("0123456789", 6);
        codes.put(phone, code);
        lastSent.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Req.Fail("验证码错误");
        }
        codes.remove(phone);
    }

    private String token() {
        return randomCode("0123456789abcdef", 32);
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\D+");
        String[] y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
