package com.brareto.outuhotel.bean;

/**
 * The user's room: id is the record id sent to the devices, room_id the room number.
 */
public class RoomInfo {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String room_id;

        public String getId() {
            return id;
        }

        public String getRoom_id() {
            return room_id;
        }
    }
}
