/*
 * Keeps a set of services in which two entries count as the same when both service name and type
 * match, so host and port play no part. Entries keep insertion order. Adding an entry that matches
 * an existing one replaces the stored info but keeps the original position, and services() returns
 * a fresh list copy.
 */
package com.cydara.zeroconf.nsd.easy;

import com.google.common.base.Equivalence;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyNsdServiceSet {
    /**
     * Hashes and compares only name and type; Objects makes both null-tolerant.
     */
    public final static Equivalence<EasyNsdServiceInfo> nsdEquiv = new Equivalence<EasyNsdServiceInfo>() {
        @Override public int doHash(EasyNsdServiceInfo i) {
            return Objects.hashCode(i.getServiceName(), i.getServiceType());
        }

        @Override public boolean doEquivalent(EasyNsdServiceInfo a, EasyNsdServiceInfo b) {
            return Objects.equal(a.getServiceName(), b.getServiceName())
                && Objects.equal(a.getServiceType(), b.getServiceType());
        }
    };

    private final Map<Equivalence.Wrapper<EasyNsdServiceInfo>, EasyNsdServiceInfo> services_ =
            new LinkedHashMap<>();

    EasyNsdServiceSet() {}

    void add(EasyNsdServiceInfo nsi) {
        services_.put(nsdEquiv.wrap(nsi), nsi);
    }

    void remove(EasyNsdServiceInfo nsi) {
        services_.remove(nsdEquiv.wrap(nsi));
    }

    /**
     * Returns the stored instance, which may differ from the argument in host or port.
     */
    public Optional<EasyNsdServiceInfo> lookup(EasyNsdServiceInfo nsi) {
        return Optional.fromNullable(services_.get(nsdEquiv.wrap(nsi)));
    }

    public List<EasyNsdServiceInfo> services() {
        return Lists.newArrayList(services_.values().iterator());
    }

    public void clear() {
        services_.clear();
    }
}
