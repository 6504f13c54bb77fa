/*
 * Holds a three-level tree: provinces in elements, each with a city list, each city with an area
 * list, and only names at every level. There is no result code; a missing list at any level reads
 * as null, so walk the tree with null checks.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Province, city and district names, read from an asset rather than the server.
 */
public class CityNameEty {

    private List<ElementsBean> elements;

    public List<ElementsBean> getElements() {
        return elements;
    }

    public static class ElementsBean {

        private String name;
        private List<CitylistBean> citylist;

        public String getName() {
            return name;
        }

        /**
         * The only setter in the tree; it lets code rename a province entry after loading.
         */
        public void setName(String name) {
            this.name = name;
        }

        public List<CitylistBean> getCitylist() {
            return citylist;
        }

        public static class CitylistBean {

            private String name;
            private List<ArealistBean> arealist;

            public String getName() {
                return name;
            }

            public List<ArealistBean> getArealist() {
                return arealist;
            }

            public static class ArealistBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
