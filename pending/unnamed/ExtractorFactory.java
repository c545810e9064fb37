package unnamed;

public final class ExtractorFactory implements com.applovin.exoplayer2.e.l {
    public final int type;

    public ExtractorFactory(int type) {
        this.type = type;
    }

    /**
     * Type 0 selects the a.a_2 extractors; every other value, including negatives, uses i.c_2.
     */
    @Override // com.applovin.exoplayer2.e.l
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        int i = this.type;
        if (i == 0) {
            return com.applovin.exoplayer2.e.a.a_2.e();
        }
        return com.applovin.exoplayer2.e.i.c_2.b();
    }
}
