/* Stand-in for Floggy's Persistable (only 1.4.0 is served, with another API): marks a class that can be stored. */
package net.sourceforge.floggy.persistence;

public interface Persistable {
}
