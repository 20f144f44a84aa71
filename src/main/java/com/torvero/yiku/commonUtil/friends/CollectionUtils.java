/*
 * Converts between a friend list and an id-keyed LinkedHashMap that keeps the list order.
 */
package com.torvero.yiku.commonUtil.friends;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表与按 id 索引的 Map 之间的转换（返回新的集合，不与参数共用）
 */
public class CollectionUtils {

    public static Map<String, User> list2map(List<User> users) {
        Map<String, User> map = new LinkedHashMap<>();
        if (users != null) {
            for (User user : users) {
                if (user == null) continue;
                // Keyed by id, or by display name when id is null; a repeated key replaces the
                // value but keeps the first entry's place in iteration order.
                map.put(user.getId() != null ? user.getId() : user.getUserName(), user);
            }
        }
        return map;
    }

    public static List<User> map2list(Map<String, User> map) {
        List<User> list = new ArrayList<>();
        if (map != null) list.addAll(map.values());
        return list;
    }
}
