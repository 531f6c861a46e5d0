/*
 * Maps a city-landmark reply: status, then a data object that holds six category lists (area,
 * attraction, CBD, college, station and subway). Each entry has an id and a name as Strings. The
 * categories use six distinct classes with no shared supertype besides Object, so code that
 * handles them alike must be repeated for each class.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Landmarks of a city, by category.
 */
public class HotelLandmarkBaen {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Any category list may be null when never written, so callers check each list on its own
     * before iterating.
     */
    public static class DataBean {
        private List<AreaListBean> area_list;
        private List<AttractionListBean> attraction_list;
        private List<CbdListBean> cbd_list;
        private List<CollegeListBean> college_list;
        private List<StationListBean> station_list;
        private List<SubwayListBean> subway_list;

        /**
         * Each getter returns the stored list itself, so changes a caller makes to it show up in
         * later calls.
         */
        public List<AreaListBean> getArea_list() {
            return area_list;
        }

        public List<AttractionListBean> getAttraction_list() {
            return attraction_list;
        }

        public List<CbdListBean> getCbd_list() {
            return cbd_list;
        }

        public List<CollegeListBean> getCollege_list() {
            return college_list;
        }

        public List<StationListBean> getStation_list() {
            return station_list;
        }

        public List<SubwayListBean> getSubway_list() {
            return subway_list;
        }

        public static class AreaListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * AttractionListBean through StationListBean repeat AreaListBean's shape field for field,
         * so a field added to one is not added to the others.
         */
        public static class AttractionListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class CbdListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class CollegeListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class StationListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class SubwayListBean {
            private String id;
            private String name;
        }
    }
}
