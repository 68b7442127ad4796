package hz.dodo.data;

/**
 * Stand-in for the maker's utility library: the base of the app's constants class.
 */
public class HZDR {
}
