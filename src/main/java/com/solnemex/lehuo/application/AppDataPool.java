/*
 * Process-wide in-memory pools for posts, followed users and chats, each a static map from an int
 * id to its model. put stores a model and returns a DataPoolModel handle holding the id. Callers
 * pass that handle, or the raw id, to get and remove. Each pool's methods are static synchronized,
 * so each pool locks on its own class and the three never block each other.
 */
package com.solnemex.lehuo.application;

import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodChatModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AppDataPool {

    public final static int KEY_IGNORE = 0; //忽略关键字

    /**
     * Posts keyed by post id.
     */
    public static class Posts {

        /**
         * A LinkedHashMap keeps insertion order. Putting an id already present replaces the value
         * but keeps the entry's original place.
         */
        private static HashMap<Integer, NeighborhoodPostModel> _map = new LinkedHashMap<Integer, NeighborhoodPostModel>();

        /**
         * A null post stores nothing and returns null.
         */
        public static synchronized DataPoolModel put(NeighborhoodPostModel post) {  //以post的id为key存入
            if (post != null) {
                _map.put(post.getId(), post);
                return new DataPoolModel(post.getId());
            }
            return null;
        }

        /**
         * Returns null for an id never stored or already removed.
         */
        public static synchronized NeighborhoodPostModel get(int globalKey) {
            return _map.get(globalKey);
        }

        /**
         * A null key throws NullPointerException.
         */
        public static synchronized NeighborhoodPostModel get(DataPoolModel key) {
            return get(key.getId());
        }

        public static synchronized void remove(int globalKey) {
            _map.remove(globalKey);
        }

        public static synchronized void remove(DataPoolModel key) {
            remove(key.getId());
        }

        public static synchronized void remove(NeighborhoodPostModel post) {
            remove(post.getId());
        }

        public static synchronized void clear() {
            _map.clear();
        }
    }

    /**
     * Followed users keyed by user id.
     */
    public static class Attentions {

        /**
         * Insertion-ordered, with the same replace-in-place behaviour as Posts.
         */
        private static HashMap<Integer, UserModel> _map = new LinkedHashMap<Integer, UserModel>();


        /**
         * A null user stores nothing and returns null; a repeated user id replaces the earlier
         * model.
         */
        public static synchronized DataPoolModel put(UserModel user) {
            if (user != null) {
                _map.put(user.getUserId(), user);
                return new DataPoolModel(user.getUserId());
            }
            return null;
        }

        public static synchronized UserModel get(int globalKey) {
            return _map.get(globalKey);
        }

        public static synchronized UserModel get(DataPoolModel key) {
            return get(key.getId());
        }

        public static synchronized void remove(int globalKey) {
            _map.remove(globalKey);
        }

        public static synchronized void remove(DataPoolModel key) {
            remove(key.getId());
        }

        public static synchronized void remove(UserModel user) {
            remove(user.getUserId());
        }

        public static synchronized void clear() {
            _map.clear();
        }

    }

    /**
     * Chats keyed by the chat model's user id, so the pool holds at most one chat per user and a
     * later put replaces it.
     */
    public static class Chats {

        private static HashMap<Integer, NeighborhoodChatModel> _map = new LinkedHashMap<Integer, NeighborhoodChatModel>();

        /**
         * A null chat stores nothing and returns null.
         */
        public static synchronized DataPoolModel put(NeighborhoodChatModel user) {
            if (user != null) {
                _map.put(user.getUserId(), user);
                return new DataPoolModel(user.getUserId());
            }
            return null;
        }

        public static synchronized NeighborhoodChatModel get(int globalKey) {
            return _map.get(globalKey);
        }

        public static synchronized NeighborhoodChatModel get(DataPoolModel key) {
            return get(key.getId());
        }

        public static synchronized void remove(int globalKey) {
            _map.remove(globalKey);
        }

        public static synchronized void remove(DataPoolModel key) {
            remove(key.getId());
        }

        /**
         * Removes by user id, matching how put keyed the entry.
         */
        public static synchronized void remove(NeighborhoodChatModel user) {
            remove(user.getUserId());
        }

        public static synchronized void clear() {
            _map.clear();
        }

    }

}
