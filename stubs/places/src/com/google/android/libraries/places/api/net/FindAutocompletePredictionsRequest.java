/*
 * Stand-in for the Google Places SDK (not served by a registry): a query for place suggestions.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private String query;
    private RectangularBounds locationBias;
    /**
     * Unlike in the SDK, no getter gives back the type filter or session token, so no client uses
     * them.
     */
    private TypeFilter typeFilter;
    private AutocompleteSessionToken sessionToken;

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            request.locationBias = locationBias;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            request.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            request.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            // Unlike the SDK's build, this returns the builder's one request, which later setter
            // calls still change.
            return request;
        }
    }
}
