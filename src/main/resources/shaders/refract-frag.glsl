#version 150
// Refract: the environment cube map seen through water-like refraction, slightly tinted.
in vec3 v_Pos, v_Normal;
uniform vec3 uni_camPosition;
uniform samplerCube uni_cubeMap;
out vec4 out_Color;
void main() {
    vec3 R = refract(normalize(v_Pos - uni_camPosition), normalize(v_Normal), 1.0 / 1.33);
    out_Color = texture(uni_cubeMap, R) * vec4(0.85, 0.95, 1.0, 1.0);
}
