/*
 * Holds a two-level tree: the chapters of a grade, each with its sections. Ids and names come from
 * the answer, while each node's checked flag is set only through its setter by the client. A
 * picked chapter or section is therefore remembered on these same objects.
 */
package com.cydetro.jiwen.http.result.tiku;

import java.util.List;

/**
 * The chapters of a grade, each with its sections.
 */
public class SectionBean {
    private List<ChildBeanX> child;

    public List<ChildBeanX> getChild() {
        return child;
    }

    /**
     * A chapter.
     */
    public static class ChildBeanX {
        private int zsd_id;
        private String zsd_name;
        /** Client side: picked in the list. */
        private boolean checked;
        /**
         * Stays null if the answer has no child key for this chapter, so check it before
         * iterating.
         */
        private List<ChildBean> child;

        public int getZsd_id() {
            return zsd_id;
        }

        public String getZsd_name() {
            return zsd_name;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Sets only this chapter's flag. The sections under it keep their own flags unless a
         * caller walks child and sets each one.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * A section.
         */
        public static class ChildBean {
            private int zsd_id;
            private String zsd_name;
            /** Client side: picked in the list. */
            private boolean checked;

            public int getZsd_id() {
                return zsd_id;
            }

            public String getZsd_name() {
                return zsd_name;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changes just this section, and the parent chapter's flag is not updated to match.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
