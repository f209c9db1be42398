package com.evtaza.app.radio.model;

import com.evtaza.app.common.AdMediaType;
import com.evtaza.app.common.TextAlign;
import com.evtaza.app.payments.model.ProductType;

import java.io.Serializable;

import lombok.Getter;

/**
 * Extra content of a radio item: the ad or featured product it shows, its text and where to go.
 */
@Getter
public class RadioExtraInfo implements Serializable {
    private Integer id;
    private ProductType type;
    private AdMediaType mediaType;
    private String mediaFileUrl;
    private String url;
    private String text;
    private String textColor;
    private TextAlign textAlign;
}
