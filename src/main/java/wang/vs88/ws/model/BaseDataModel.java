/*
 * Stores the base catalog data (brands, product types, properties, markets, type-to-property links
 * and property values) as JSON strings in LocalStorage and reads it back with Gson. save() writes
 * every key and derives two of them: it groups the relation list into a type-to-property map and
 * flattens each property's values into one list. The readers parse their key again on every call,
 * with no in-memory cache. The map and lookup helpers build on those readers, and findPropByTid
 * joins the stored relation map with the property map. Gson returns null for a null string, so
 * readers yield null until save() has stored their key.
 */
package wang.vs88.ws.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wang.vs88.ws.entity.BaseDataVO;
import wang.vs88.ws.entity.ProductBrandDTO;
import wang.vs88.ws.entity.ProductPropValueDTO;
import wang.vs88.ws.entity.ProductPropertyDTO;
import wang.vs88.ws.entity.ProductTypeDTO;
import wang.vs88.ws.entity.SupplyMarketDTO;
import wang.vs88.ws.entity.TypePropRelDTO;
import wang.vs88.ws.util.LocalStorage;

public class BaseDataModel {

    /**
     * Builds a market's icon address by appending the name and a .png suffix to a fixed image
     * path; nothing checks that the file exists.
     */
    public static String getMarketImageUri(String imageName) {
        return "http://img.example/img/market/" + imageName + ".png";
    }

    /**
     * Returns the value that save() stored, reading it from storage on each call.
     */
    public static String getImageServerUrl() {
        return LocalStorage.instance().get("ImageServerUrl");
    }

    /**
     * Each call overwrites all seven keys. A null list from baseDataVO is stored as Gson's JSON
     * null, but rels and props pass through helpers that turn null into an empty collection.
     */
    public static void save(BaseDataVO baseDataVO) {
        LocalStorage.instance().save("ProductBrands", new Gson().toJson(baseDataVO.getBrands()));
        LocalStorage.instance().save("ProductTypes", new Gson().toJson(baseDataVO.getTypes()));
        LocalStorage.instance().save("ProductProps", new Gson().toJson(baseDataVO.getProps()));
        LocalStorage.instance().save("Markets", new Gson().toJson(baseDataVO.getMarkets()));

        // Groups relations by type id, so readers need not regroup them. For example, rels
        // (t1,p1), (t1,p2), (t2,p1) give {t1:[p1,p2], t2:[p1]}.
        Map<String, List<String>> tpMap = getRelMap(baseDataVO.getRels());
        LocalStorage.instance().save("TypePropRelMap", new Gson().toJson(tpMap));

        // Flattens the values of all properties into one list; getPropValueMap() later reads it
        // back under its own key.
        List<ProductPropValueDTO> values = getPropValues(baseDataVO.getProps());

        LocalStorage.instance().save("PropValues", new Gson().toJson(values));
        LocalStorage.instance().save("ImageServerUrl", baseDataVO.getImageServerUrl());
    }


    public static List<ProductBrandDTO> getBrands() {
        String json = LocalStorage.instance().get("ProductBrands");
        Type type = new TypeToken<List<ProductBrandDTO>>() {
        }.getType();
        List<ProductBrandDTO> brands = new Gson().fromJson(json, type);
        return brands;
    }

    /**
     * Keys brands by id; if two brands share an id, the later one in the list wins.
     */
    public static Map<String, ProductBrandDTO> getBrandMap() {
        List<ProductBrandDTO> brands = getBrands();
        Map<String, ProductBrandDTO> brandMap = new HashMap<String, ProductBrandDTO>();
        for (ProductBrandDTO brand : brands) {
            brandMap.put(brand.getId(), brand);
        }
        return brandMap;
    }

    /**
     * Scans a freshly parsed list. bid must be non-null because equals is called on it, and null
     * is returned when no id matches.
     */
    public static ProductBrandDTO getBrand(String bid) {
        List<ProductBrandDTO> brands = getBrands();
        for (ProductBrandDTO dto : brands) {
            if (bid.equals(dto.getId())) {
                return dto;
            }
        }
        return null;
    }

    public static List<ProductPropertyDTO> getProps() {
        String json = LocalStorage.instance().get("ProductProps");
        Type type = new TypeToken<List<ProductPropertyDTO>>() {
        }.getType();
        List<ProductPropertyDTO> props = new Gson().fromJson(json, type);
        return props;
    }

    public static Map<String, ProductPropertyDTO> getPropMap() {
        List<ProductPropertyDTO> props = getProps();
        Map<String, ProductPropertyDTO> propMap = new HashMap<String, ProductPropertyDTO>();
        for (ProductPropertyDTO prop : props) {
            propMap.put(prop.getId(), prop);
        }
        return propMap;
    }

    /**
     * Collects the properties linked to tid. The helper fills a map keyed by property id, so a pid
     * listed twice for the type yields one entry. Values come out in HashMap iteration order, not
     * in the stored relation order.
     */
    public static List<ProductPropertyDTO> findPropByTid(String tid) {
        Map<String, List<String>> relMap = getRelMap();
        Map<String, ProductPropertyDTO> propMap = getPropMap();
        List<ProductPropertyDTO> list = new ArrayList<ProductPropertyDTO>();
        Map<String, ProductPropertyDTO> map = new HashMap<String, ProductPropertyDTO>();
        findPropByTid(relMap, propMap, map, tid);
        Set<String> keyset = map.keySet();
        for (String key : keyset) {
            list.add(map.get(key));
        }
        return list;
    }

    /**
     * Indexes the flattened value list written by save() by value id; a later duplicate id
     * replaces an earlier one.
     */
    public static Map<String,ProductPropValueDTO> getPropValueMap() {
        Map<String,ProductPropValueDTO> valueMap = new HashMap<String, ProductPropValueDTO>();
        List<ProductPropValueDTO> values = getPropValues();
        for (ProductPropValueDTO value : values) {
            valueMap.put(value.getId(),value);
        }
        return valueMap;
    }

    public static List<ProductTypeDTO> getProductTypes() {
        Type type = new TypeToken<List<ProductTypeDTO>>() {
        }.getType();
        String sjson = LocalStorage.instance().get("ProductTypes");
        List<ProductTypeDTO> types = new Gson().fromJson(sjson, type);
        return types;
    }

    /**
     * Same linear scan as getBrand(): tid must be non-null, and null is returned when no type
     * matches.
     */
    public static ProductTypeDTO getProductType(String tid) {
        List<ProductTypeDTO> types = getProductTypes();
        for (ProductTypeDTO dto : types) {
            if (tid.equals(dto.getId())) {
                return dto;
            }
        }
        return null;
    }

    public static List<SupplyMarketDTO> getMarkets() {
        Type type = new TypeToken<List<SupplyMarketDTO>>() {
        }.getType();
        String json = LocalStorage.instance().get("Markets");
        List<SupplyMarketDTO> markets = new Gson().fromJson(json, type);
        return markets;
    }




    /**
     * Reads the grouped map that save() wrote, so relations are never regrouped at read time.
     */
    private static Map<String, List<String>> getRelMap() {
        Type type = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        String json = LocalStorage.instance().get("TypePropRelMap");
        Map<String, List<String>> map = new Gson().fromJson(json, type);
        return map;
    }

    private static List<ProductPropValueDTO> getPropValues() {
        Type type = new TypeToken<List<ProductPropValueDTO>>() {
        }.getType();
        String json = LocalStorage.instance().get("PropValues");
        List<ProductPropValueDTO> values = new Gson().fromJson(json, type);
        return values;
    }

    /**
     * Returns an empty map for null rels, so save() stores a JSON object rather than null.
     */
    private static Map<String, List<String>> getRelMap(List<TypePropRelDTO> rels) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        if (rels == null) {
            return map;
        }
        for (TypePropRelDTO rel : rels) {
            if (!map.containsKey(rel.getTid())) {
                map.put(rel.getTid(), new ArrayList<String>());
            }
            map.get(rel.getTid()).add(rel.getPid());
        }
        return map;
    }



    /**
     * Unknown types and types with an empty list add nothing, and pids with no matching property
     * in propMap are skipped.
     */
    private static void findPropByTid(Map<String, List<String>> relMap, Map<String, ProductPropertyDTO> propMap,
                               Map<String, ProductPropertyDTO> map, String tid) {

        List<String> pids = relMap.get(tid);
        if (pids == null || pids.isEmpty()) {
            return;
        }

        for (String pid : pids) {
            ProductPropertyDTO prop = propMap.get(pid);
            if (prop != null) {
                map.put(prop.getId(), prop);
            }
        }
    }

    /**
     * Returns an empty list for null props. Each property's getValues() must be non-null because
     * the inner loop iterates it directly.
     */
    private static List<ProductPropValueDTO> getPropValues(List<ProductPropertyDTO> props) {
        List<ProductPropValueDTO> values = new ArrayList<ProductPropValueDTO>();
        if (props == null) {
            return values;
        }
        for (ProductPropertyDTO prop : props) {
            for (ProductPropValueDTO val : prop.getValues()) {
                values.add(val);
            }
        }
        return values;
    }
}
