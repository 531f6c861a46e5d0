package com.brareto.outuhotel.imageCycleView;

/**
 * One picture of an ImageCycleView: its URL and a label.
 */
public class ADInfo {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
