package com.evtaza.app.payments.model;

import lombok.Getter;

/**
 * An order the server made after charging the member.
 */
@Getter
public class Order {
    private Long id;
}
