/*
 * Tracks nested notification passes as a stack of reusable slots, each holding a type, a position
 * and a count. acquireLevel pushes a slot, growing the pool and logging when nesting outgrows it,
 * and each call needs a matching releaseLevel. bumpCounter and decrementCounter adjust every
 * active slot of a type, so a running pass sees items that are added or removed. All state is
 * static, and no method synchronises.
 */
package com.melnodex.video.message;

import com.melnodex.base.log.Logger;

import java.util.ArrayList;

// 同步通知管理器
public class MessageManager {
    private static final int INITIAL_SIZE = 2;
    private static ArrayList<MessageSlot> levels =
            new ArrayList<MessageSlot>(INITIAL_SIZE);
    private static int depth = 0;

    static {
        for (int i = 0; i < INITIAL_SIZE; i++) {
            levels.add(new MessageSlot());
        }
    }

    // 获取一层嵌套的通知槽位，不够时扩容
    public static MessageSlot acquireLevel(int type, int count) {
        MessageSlot slot;
        if (depth == levels.size()) {
            slot = new MessageSlot();
            levels.add(slot);
            Logger.e("MessageManager", "同步通知嵌套达到" + (depth + 1) + "层");
        } else {
            slot = levels.get(depth);
        }

        slot.type = type;
        slot.position = 0;
        slot.count = count;
        depth++;

        return slot;
    }

    // 释放一层嵌套
    public static void releaseLevel() {
        // Only lowers depth; the slot stays pooled for reuse.
        depth--;
    }

    // 更新计数
    public static void bumpCounter(int type) {
        for (int i = 0; i < depth; i++) {
            MessageSlot slot = levels.get(i);
            if (slot.type == type) {
                slot.count++;
            }
        }
    }

    // 递减计数
    public static void decrementCounter(int type, int atIndex) {
        for (int i = 0; i < depth; i++) {
            MessageSlot slot = levels.get(i);
            if (slot.type == type) {
                slot.count--;
                // e.g. a slot at position 3 that loses index 1 moves back to 2.
                if (atIndex <= slot.position) {
                    slot.position--;
                }
            }
        }
    }

    public static final class MessageSlot {
        public int type;
        public int position;
        public int count;
    }
}
