package com.selsaria.speedTest.bean;

/**
 * Reply of the rank server to a recorded result; data holds the record's place.
 */
public class RecordResultVo {
    /**
     * Gson leaves this null when the reply has no data field, so check it before calling getNo.
     */
    private RecordResult data;

    public RecordResult getData() {
        return data;
    }

    public static class RecordResult {
        /**
         * Gson leaves this at 0 when the reply carries no "no".
         */
        private int no;

        public int getNo() {
            return no;
        }
    }
}
