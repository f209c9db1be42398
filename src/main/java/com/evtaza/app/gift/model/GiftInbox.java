package com.evtaza.app.gift.model;

import lombok.Getter;

/**
 * One gift exchange between two members, as shown in the gift inbox and outbox. gender and
 * userDetails describe the other member (the sender in the inbox, the receiver in the outbox).
 */
@Getter
public class GiftInbox {
    private Integer id;
    private Integer giftId;
    private Integer fromUser;
    private Integer toUser;
    private String gender;
    private String userDetails;
    private boolean redeemed;
    private String transactionID;
    private Brand brand;
    private String paymentMethod;
    private String itemName;
    private Double price;
    private String sentDate;
    private String imageUrl;
    private String redeemCode;
    private Location redeemLocation;
}
