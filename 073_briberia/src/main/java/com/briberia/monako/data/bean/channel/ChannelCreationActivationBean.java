package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.Bean;
import java.util.HashSet;
import java.util.Set;

/**
 * The elements (by URI) for which channels are created automatically.
 */
public class ChannelCreationActivationBean extends Bean {

    private static final long serialVersionUID = 1L;

    private Set<String> activatedElementUri = new HashSet<String>();

    public Set<String> getActivatedElementUri() {
        return new HashSet<String>(activatedElementUri);
    }

    public void setActivatedElementUri(Set<String> activatedElementUri) {
        this.activatedElementUri = new HashSet<String>(activatedElementUri);
    }

    public boolean isActive(String elementUri) {
        return activatedElementUri.contains(elementUri);
    }

    /** Returns true when the element was not active before. */
    public boolean activate(String elementUri) {
        return activatedElementUri.add(elementUri);
    }

    /** Returns true when the element was active before. */
    public boolean deactivate(String elementUri) {
        return activatedElementUri.remove(elementUri);
    }
}
