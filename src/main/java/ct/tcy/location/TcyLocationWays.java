package ct.tcy.location;

/**
 * 描述：定位方式，对应meta-data ct.tcy.location.way 的 native、amap、baidu
 */
public enum TcyLocationWays {
    Native, Amap, Baidu
}
