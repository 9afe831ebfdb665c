package com.cydetro.jiwen.model;

/**
 * A school grade (1–12) as shown in the grade picker.
 */
public class GradeInfo {
    private int gradeId;
    private String gradeName;
    private boolean selected;

    public GradeInfo(int gradeId, String gradeName) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
