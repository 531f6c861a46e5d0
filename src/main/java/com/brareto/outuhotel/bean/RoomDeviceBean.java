/*
 * Maps a room's device reply: status, then a data object with three groups, each wrapping a list
 * of devices. The curtain and switch groups reuse the door entry by subclassing DoorBean.ListBean,
 * so every device entry has did, name and model, and code written for DoorBean.ListBean accepts
 * entries from all three groups.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Devices of a room: doors, curtains and light switches.
 */
public class RoomDeviceBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each group can be null on its own when never written, so callers check door, curtain and
         * switchs separately before reading their lists.
         */
        private DoorBean door;
        private CurtainBean curtain;
        private SwitchsBean switchs;

        public DoorBean getDoor() {
            return door;
        }

        public CurtainBean getCurtain() {
            return curtain;
        }

        public SwitchsBean getSwitchs() {
            return switchs;
        }

        public static class DoorBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * Fields added here are inherited by the curtain and switch entries too.
                 */
                private String did;
                private String name;
                private String model;

                public String getDid() {
                    return did;
                }

                public String getName() {
                    return name;
                }

                public String getModel() {
                    return model;
                }
            }
        }

        public static class CurtainBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /** The same item as a door's. */
            public static class ListBean extends DoorBean.ListBean {
            }
        }

        public static class SwitchsBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /** The same item as a door's. */
            public static class ListBean extends DoorBean.ListBean {
            }
        }
    }
}
