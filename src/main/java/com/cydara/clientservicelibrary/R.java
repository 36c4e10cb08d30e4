package com.cydara.clientservicelibrary;

public final class R {
    private R() {}
}
