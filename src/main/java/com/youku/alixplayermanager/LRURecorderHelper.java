/*
 * Records player ids in an array holding at most capacity entries. remove deletes a matching id by
 * shifting later entries one slot left, then lowers size and recordCount.
 */
package com.youku.alixplayermanager;

public class LRURecorderHelper {

    private String[] players;
    private int size;

    private int recordCount;
    private int capacity;
    private RemoveIdRecorderListener removeIdRecorderListener;

    interface RemoveIdRecorderListener {
        void OnIdRecorderRemoved(String id);
    }

    public LRURecorderHelper(RemoveIdRecorderListener listener, int capacity) {
        this.removeIdRecorderListener = listener;
        this.capacity = capacity;
        players = new String[capacity];
        recordCount = 0;
        size = 0;
    }

    public void remove(String playerId) {
        for (int index = 0; index < size; index++) {
            // After a shift the next entry moves into index, and the loop then goes on from index
            // plus one.
            if (players[index].equals(playerId)) {
                // 移除对应的playerId
                for (int shiftIndex = index; shiftIndex < size - 1; shiftIndex++) {
                    players[shiftIndex] = players[shiftIndex + 1];
                }
                size--;
                recordCount--;
            }
        }
    }
}
