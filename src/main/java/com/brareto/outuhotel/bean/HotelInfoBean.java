/*
 * Maps a hotel-detail reply: status, then one data object with the hotel's text fields, two int
 * flags, a list of facility image strings, facility groups that each hold child items, and the
 * room types. Facilities nest two levels: FacilitiesEntity only wraps a child list, and each
 * ChildEntity carries parent_id, image and name. Room types are flat entries with their price and
 * booking fields.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Hotel details: facilities, room types and the hotel's own fields.
 */
public class HotelInfoBean {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String address;
        private String tel;
        private String photo;
        private String introduction;
        private String area;
        /**
         * Both int flags, has_collected and from_other_hotel, read 0 when never set, so an unset
         * value cannot be told apart from a written 0.
         */
        private int has_collected;
        private int from_other_hotel;
        private List<String> facilities_image;
        private List<FacilitiesEntity> facilities;
        private List<RoomTypeListEntity> room_type_list;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getArea() {
            return area;
        }

        public int getHas_collected() {
            return has_collected;
        }

        public int getFrom_other_hotel() {
            return from_other_hotel;
        }

        public List<String> getFacilities_image() {
            return facilities_image;
        }

        public List<FacilitiesEntity> getFacilities() {
            return facilities;
        }

        public List<RoomTypeListEntity> getRoom_type_list() {
            return room_type_list;
        }

        public static class FacilitiesEntity {
            private List<ChildEntity> child;

            public List<ChildEntity> getChild() {
                return child;
            }

            public static class ChildEntity {
                /**
                 * parent_id is a String. Grouping children by it cannot rely on the group object,
                 * because FacilitiesEntity holds no id field of its own.
                 */
                private String parent_id;
                private String image;
                private String name;

                public String getParent_id() {
                    return parent_id;
                }

                public String getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }
            }
        }

        public static class RoomTypeListEntity {
            private String id;
            private String name;
            private String size;
            private String bed_type;
            /**
             * has_window and has_breakfast are Strings, not booleans, so callers compare their
             * text rather than test them as true or false.
             */
            private String has_window;
            /**
             * The price is text, so comparing prices across room types needs parsing first; as
             * Strings, "100" sorts before "90".
             */
            private String price_min;
            private String photo;
            private String has_breakfast;
            /**
             * can_book is the only int in a room type, and it reads 0 when never set.
             */
            private int can_book;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSize() {
                return size;
            }

            public String getBed_type() {
                return bed_type;
            }

            public String getHas_window() {
                return has_window;
            }

            public String getPrice_min() {
                return price_min;
            }

            public String getPhoto() {
                return photo;
            }

            public String getHas_breakfast() {
                return has_breakfast;
            }

            public int getCan_book() {
                return can_book;
            }
        }
    }
}
