/*
 * Carries one stroke's width, colour, shape type, start and end points, source canvas size and
 * optional point list as plain fields for JSON exchange. The constructor fills everything but the
 * type and the points, which shape classes set afterwards through the two setters before handing
 * the bean to Gson.
 */
package org.dorradex.whiteboard.model;

/**
 * One stroke as it travels between clients. Gson writes it, so the field names are the JSON keys.
 * DType follows WhiteboardConfig.Shape, and DPoint holds a freehand stroke's moved points as a
 * JSON array of [x, y] pairs. The canvas size is the sender's surface, for rescaling.
 */
public class PaintBean {
    private float DWidth;
    private String DColor;
    /**
     * Stays 0 until setDType is called; LineShape and RectShape set it in setPaintData.
     */
    private int DType;
    private float DStartX;
    private float DStartY;
    /**
     * Public and without getters, unlike the other fields, so readers take the end point straight
     * from these two fields.
     */
    public float DEndX;
    public float DEndY;
    private int DCanvasWidth;
    private int DCanvasHeight;
    /**
     * Left null by the constructor; a default Gson, as the shapes use, omits null fields, so the
     * key is absent for shapes that never set it.
     */
    private String DPoint;

    public PaintBean(float DWidth, String DColor, float DStartX, float DStartY, float DEndX, float DEndY, int DCanvasWidth, int DCanvasHeight) {
        this.DWidth = DWidth;
        this.DColor = DColor;
        this.DStartX = DStartX;
        this.DStartY = DStartY;
        this.DEndX = DEndX;
        this.DEndY = DEndY;
        this.DCanvasWidth = DCanvasWidth;
        this.DCanvasHeight = DCanvasHeight;
    }

    public float getDWidth() {
        return DWidth;
    }

    public String getDColor() {
        return DColor;
    }

    public int getDType() {
        return DType;
    }

    public void setDType(int DType) {
        this.DType = DType;
    }

    public float getDStartX() {
        return DStartX;
    }

    public float getDStartY() {
        return DStartY;
    }

    public int getDCanvasWidth() {
        return DCanvasWidth;
    }

    public String getDPoint() {
        return DPoint;
    }

    public void setDPoint(String DPoint) {
        this.DPoint = DPoint;
    }
}
