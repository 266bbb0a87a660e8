package net.elrero.undermod;

import java.util.List;

/**
 * A block identity keyed by namespace and path; most other providers in this package resolve down
 * to one of these static instances, which stay null until assigned.
 */
public class Block2 extends BlockSet {

    public static final String uniqueTag = "unique";

    public static Block2 blockB;
    public static Block2 blockC;
    public static Block2 blockD;

    public static Block2 blockE;
    public static Block2 blockF;
    public static Block2 blockG;
    public static Block2 blockH;

    public static Block2 blockI;
    public static Block2 blockJ;

    public static Block2 blockK;
    public static Block2 blockL;
    public static Block2 blockM;
    public static Block2 blockN;
    public static Block2 blockO;

    public static Block2 blockP;

    public static Block2 blockQ;
    public static Block2 blockR;
    public static Block2 blockS;

    public static Block2 blockT;
    public static Block2 blockU;
    public static Block2 blockV;
    public static Block2 blockW;
    public static Block2 blockX;
    public static Block2 blockY;
    public static Block2 blockZ;

    public static Block2 blockUpperA;

    public static Block2 blockUpperB;
    public static Block2 blockUpperC;
    public static Block2 blockUpperD;

    public static Block2 blockUpperE;
    public static Block2 blockUpperF;
    public static Block2 blockUpperG;

    public static Block2 blockUpperH;

    public static Block2 blockUpperI;
    public static Block2 blockUpperJ;
    public static Block2 blockUpperK;

    public static Block2 blockUpperL;
    public static Block2 blockUpperM;
    public static Block2 blockUpperN;

    public static Block2 blockUpperO;
    public static Block2 blockUpperP;

    public static Block2 blockUpperQ;
    public static Block2 blockUpperR;
    public static Block2 blockUpperS;
    public static Block2 blockUpperT;
    public static Block2 blockUpperU;
    public static Block2 blockUpperV;
    public static Block2 blockUpperW;
    public static Block2 blockUpperX;
    public static Block2 blockUpperY;
    public static Block2 blockUpperZ;

    public static Block2 blockAa;
    public static Block2 blockAb;
    public static Block2 blockAc;
    public static Block2 blockAd;
    public static Block2 blockAe;
    public static Block2 blockAf;
    public static Block2 blockAg;
    public static Block2 blockAh;
    public static Block2 blockAi;
    public static Block2 blockAj;
    public static Block2 blockAk;
    public static Block2 blockAl;
    public static Block2 blockAm;
    public static Block2 blockAn;
    public static Block2 blockAo;
    public static Block2 blockAp;
    public static Block2 blockAq;
    public static Block2 blockAr;
    public static Block2 blockAs;
    public static Block2 blockAt;
    public static Block2 blockAu;
    public static Block2 blockAv;
    public static Block2 blockAw;
    public static Block2 blockAx;
    public static Block2 blockAy;
    public static Block2 blockAz;

    public static Block2 blockAA;
    public static Block2 blockAB;
    public static Block2 blockAC;
    public static Block2 blockAD;
    public static Block2 blockAE;
    public static Block2 blockAF;
    public static Block2 blockAG;
    public static Block2 blockAH;
    public static Block2 blockAI;
    public static Block2 blockAJ;
    public static Block2 blockAK;
    public static Block2 blockAL;
    public static Block2 blockAM;
    public static Block2 blockAN;
    public static Block2 blockAO;
    public static Block2 blockAP;
    public static Block2 blockAQ;
    public static Block2 blockAR;
    public static Block2 blockAS;
    public static Block2 blockAT;
    public static Block2 blockAU;
    public static Block2 blockAV;
    public static Block2 blockAW;
    public static Block2 blockAX;
    public static Block2 blockAY;
    public static Block2 blockAZ;

    public static Block2 blockBa;
    public static Block2 blockBb;
    public static Block2 blockBc;
    public static Block2 blockBd;
    public static Block2 blockBe;
    public static Block2 blockBf;
    public static Block2 blockBg;
    public static Block2 blockBh;
    public static Block2 blockBi;
    public static Block2 blockBj;
    public static Block2 blockBk;
    public static Block2 blockBl;
    public static Block2 blockBm;
    public static Block2 blockBn;
    public static Block2 blockBo;
    public static Block2 blockBp;
    public static Block2 blockBq;
    public static Block2 blockBr;
    public static Block2 blockBs;
    public static Block2 blockBt;
    public static Block2 blockBu;
    public static Block2 blockBv;
    public static Block2 blockBw;
    public static Block2 blockBx;
    public static Block2 blockBy;
    public static Block2 blockBz;

    public static Block2 blockBA;
    public static Block2 blockBB;
    public static Block2 blockBC;
    public static Block2 blockBD;
    public static Block2 blockBE;

    private final String namespace;
    private final String path;
    private final String key;
    private final int hash;

    /**
     * The key is "namespace:path" and its hash is computed once here, so both fields must stay
     * final for hashCode to remain consistent.
     */
    public Block2(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
        this.key = namespace + ":" + path;
        this.hash = key.hashCode();
    }

    public String getKey() {
        return key;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Block2 resolve(RuleContext context, BiomeContext position) {
        return this;
    }

    /**
     * Throws if other is null; namespaces are compared, not whole keys.
     */
    public boolean hasSameNamespace(Block2 other) {
        return this.namespace.equals(other.namespace);
    }

    public boolean hasSamePath(Block2 other) {
        return this.path.equals(other.path);
    }

    /**
     * With includePaths the match is by instance identity, otherwise by namespace only, so "a:x"
     * matches a list holding "a:y".
     */
    public boolean matchesAny(List<Block2> candidates, boolean includePaths) {
        return includePaths ? containsSame(candidates) : hasNamespaceIn(candidates);
    }

    public boolean hasNamespaceIn(List<Block2> candidates) {
        for (Block2 candidate : candidates) {
            if (this.getNamespace().equals(candidate.getNamespace())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares references, not equals, so a separately built Block2 with the same key does not
     * count as contained.
     */
    public boolean containsSame(List<Block2> candidates) {
        for (Block2 candidate : candidates) {
            if (this == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Precomputed from the key, which agrees with equals comparing keys.
     */
    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Exact class check, so a subclass instance never equals a plain Block2 even with the same
        // key.
        if (obj == null || getClass() != obj.getClass())
            return false;
        Block2 other = (Block2) obj;
        return key.equals(other.key);
    }
}
