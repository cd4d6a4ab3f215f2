// Part of the stand-in for the shop's server (which cannot be had here): the message centre and
// the platform announcements.
package shopserver;

import java.util.ArrayList;
import java.util.List;

/** OptimizeApi.countUnreadMsgByChannel/queryMessageByPage/getAnnouncementList. */
final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/message/countUnReadMsgGroupByChannel", MessageEndpoints::channels);
        s.on("api/v1/message/queryMessageByPage", MessageEndpoints::messagePage);
        s.on("api/cms/manage/announcement/selectAnnouncementList", MessageEndpoints::announcements);
    }

    /**
     * {} → List&lt;MessageChannelBeen&gt;: each channel with the title of the logged-in user's newest
     * message in it (by sendTime) and the count of unread ones.
     */
    static Object channels(Request call) {
        ShopState.User u = call.requireUser();
        List<Object> out = new ArrayList<>();
        for (ShopState.MessageChannel c : call.state.messageChannels) {
            ShopState.Message last = null;
            int unread = 0;
            for (ShopState.Message m : call.state.messages) {
                if (!u.userId.equals(m.userId) || m.messageChannel != c.messageChannel) continue;
                if (!m.read) unread++;
                if (last == null || time(m).compareTo(time(last)) > 0) last = m;
            }
            out.add(ShopServer.obj("messageChannel", c.messageChannel,
                    "messageChannelName", c.messageChannelName,
                    "messageTittle", last == null ? "" : last.title,
                    "unreadCount", unread));
        }
        return out;
    }

    /**
     * {messageChannel, hasUnreadMsg, rows, page} → PagingBean&lt;MessageChannelItemBean&gt;: one page of
     * the channel's messages of the logged-in user, newest first. Opening a channel that has unread
     * messages (hasUnreadMsg 1) marks the page's messages read.
     */
    static Object messagePage(Request call) {
        ShopState.User u = call.requireUser();
        long channel = call.num("messageChannel", -1);
        int rows = (int) Math.max(1, call.num("rows", 10));
        int page = (int) Math.max(1, call.num("page", 1));
        List<ShopState.Message> mine = new ArrayList<>();
        for (ShopState.Message m : call.state.messages) {
            if (u.userId.equals(m.userId) && m.messageChannel == channel) mine.add(m);
        }
        mine.sort((a, b) -> time(b).compareTo(time(a)));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
            ShopState.Message m = mine.get(i);
            List<String> imgs = new ArrayList<>();
            for (String img : m.imgUrlList) imgs.add(call.abs(img));
            list.add(ShopServer.obj("id", m.id, "messageTitle", m.title, "messageContent", m.content,
                    "messageChannel", m.messageChannel, "messageType", m.messageType,
                    "sendTime", m.sendTime, "sendTimeStr", m.sendTime, "imgUrlList", imgs,
                    "messageAttrVo", ShopServer.obj("skipUrl", m.skipUrl, "amout", m.amount, "tipMsg", m.tipMsg,
                            "soCode", m.soCode)));
            if (call.num("hasUnreadMsg", 0) == 1) m.read = true;
        }
        return ShopServer.obj("hasNextPage", page * rows < mine.size(), "list", list);
    }

    private static String time(ShopState.Message m) {
        return m.sendTime == null ? "" : m.sendTime;
    }

    /** {userLevel} → ArrayList&lt;NoticeBean&gt;: the announcements, newest first as kept. */
    static Object announcements(Request call) {
        List<Object> out = new ArrayList<>();
        for (ShopState.Announcement a : call.state.announcements) {
            out.add(ShopServer.obj("id", a.id, "title", a.title, "timeShow", a.time,
                    "bk1", a.pic == null ? "" : call.abs(a.pic), "bk2", a.text));
        }
        return out;
    }
}
